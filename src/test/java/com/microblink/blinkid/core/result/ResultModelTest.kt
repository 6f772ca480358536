/*
 * Tests result-model classes built in code. The first round-trips each zone's field-completeness
 * class through a Parcel by reflection and compares the two objects field by field. The second
 * does a parcel round trip and a toString check on redaction settings. The third checks
 * per-alphabet lookups on StringResult and DateResult's formatting and equality. sample() makes
 * constructor arguments from each parameter's type and position, and parcelled() writes a value,
 * rewinds the parcel and reads it back through a creator.
 */
package com.microblink.blinkid.core.result

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.barcode.BarcodeElementKey
import com.microblink.blinkid.core.result.barcode.BarcodeFieldsCompleteness
import com.microblink.blinkid.core.result.completeness.DateCompleteness
import com.microblink.blinkid.core.result.completeness.DateResultCompleteness
import com.microblink.blinkid.core.result.completeness.ExtractionAttribute
import com.microblink.blinkid.core.result.completeness.ExtractionFailureReason
import com.microblink.blinkid.core.result.completeness.ExtractionStatus
import com.microblink.blinkid.core.result.completeness.StringCompleteness
import com.microblink.blinkid.core.result.completeness.StringResultCompleteness
import com.microblink.blinkid.core.result.mrz.MrzFieldsCompleteness
import com.microblink.blinkid.core.result.viz.VizFieldsCompleteness
import com.microblink.blinkid.core.settings.DocumentNumberRedactionSettings
import com.microblink.blinkid.core.settings.RedactionMode
import com.microblink.blinkid.core.settings.RedactionSettings
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The result model's own rules, on values made here. */
@RunWith(RobolectricTestRunner::class)
class ResultModelTest {
    /** A value of [type] that differs for each [n]; null for the nested kinds these tests leave out. */
    private fun sample(type: Class<*>, n: Int): Any? {
        // k is split like a mixed-radix number into status k % 3, attribute (k / 3) % 3 and reason
        // (k / 9) % 5, with getOrNull giving a null reason when that index is past the entries;
        // for example, k = 10 gives status index 1, attribute index 0 and reason index 1.
        fun string(k: Int) = StringCompleteness(
            ExtractionStatus.entries[k % 3],
            ExtractionAttribute.entries[(k / 3) % 3],
            ExtractionFailureReason.entries.getOrNull((k / 9) % 5),
        )
        // Parameter types are matched as erased Class objects, so any List parameter matches the
        // List branch.
        return when (type) {
            StringCompleteness::class.java -> string(n)
            // Even positions give true, so neighbouring date parameters differ in their flag as
            // well.
            DateCompleteness::class.java -> DateCompleteness(n % 2 == 0, string(n))
            // The linked map keeps insertion order, and if entries[n % 4] is Greek itself, the
            // later null entry overwrites it.
            StringResultCompleteness::class.java ->
                StringResultCompleteness(linkedMapOf(AlphabetType.entries[n % 4] to string(n / 4), AlphabetType.Greek to null))
            DateResultCompleteness::class.java ->
                DateResultCompleteness(linkedMapOf(AlphabetType.entries[n % 4] to string(n / 4)), n % 2 == 0)
            List::class.java -> listOf(BarcodeElementKey.entries[n % BarcodeElementKey.entries.size], BarcodeElementKey.City)
            else -> null
        }
    }

    /**
     * The creator is star-projected, so the copy comes back as Any? for assertEquals.
     */
    private fun <T : Parcelable> parcelled(value: T, creator: Parcelable.Creator<*>): Any? {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // The data position is reset to zero so that reading starts at the first value written.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the copy has been read from it.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun fieldCompletenessOfEveryZoneSurvivesTheParcelFieldByField() {
        for (type in listOf(VizFieldsCompleteness::class.java, MrzFieldsCompleteness::class.java, BarcodeFieldsCompleteness::class.java)) {
            // The constructor with the most parameters is used, so every field can get a sample
            // value; each parameter's index is passed as n, so parameters of the same type get
            // different values.
            val constructor = type.constructors.maxBy { it.parameterCount }
            val original = constructor.newInstance(
                *constructor.parameterTypes.mapIndexed { n, parameter -> sample(parameter, n) }.toTypedArray()
            ) as Parcelable
            // CREATOR is a static field, so it is read from null.
            val copy = parcelled(original, type.getField("CREATOR").get(null) as Parcelable.Creator<*>)
            // Static fields are skipped, and the field name in the message shows which field
            // differs.
            for (field in type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }) {
                field.isAccessible = true
                // Fields are compared with equals, so nested values must have value equality for
                // this to pass.
                assertEquals("${type.simpleName}.${field.name}", field.get(original), field.get(copy))
            }
        }
    }

    @Test
    fun redactionSettingsKeepDocumentNumberDigitCountsAsUnsignedBytes() {
        // 200.toByte() is stored as -56, and the toString check below shows it printed back as
        // 200.
        val settings = RedactionSettings(
            RedactionMode.ImageAndResultFields,
            arrayListOf(FieldType.DocumentNumber, FieldType.DateOfBirth),
            DocumentNumberRedactionSettings(200.toByte(), 3),
            true,
            false,
        )
        assertEquals(settings, parcelled(settings, RedactionSettings.CREATOR))
        assertEquals(
            "DocumentNumberRedactionSettings(prefixDigitsVisible=200, suffixDigitsVisible=3)",
            settings.documentNumberRedactionSettings.toString()
        )
        // A null document-number setting and an empty field list also survive the round trip.
        val withoutDocumentNumber = RedactionSettings(RedactionMode.None, arrayListOf(), null, false, true)
        assertEquals(withoutDocumentNumber, parcelled(withoutDocumentNumber, RedactionSettings.CREATOR))
    }

    @Test
    fun stringAndDateResultsAnswerPerAlphabetAndFormatOnlyValidDates() {
        // Arrays are indexed by AlphabetType position; the assertions read Latin at index 0 and
        // Cyrillic at index 2.
        val latinLocation = Rectangle(1f, 2f, 30f, 4f)
        val result = StringResult(
            arrayOf("ANA", null, "АНА", null),
            arrayOf(latinLocation, null, null, null),
            arrayOf(ScanningSide.First, null, ScanningSide.Second, null),
        )
        assertEquals("АНА", result.getValue(AlphabetType.Cyrillic))
        assertNull(result.getValue(AlphabetType.Arabic))
        assertEquals(latinLocation, result.getLocation(AlphabetType.Latin))
        assertEquals(ScanningSide.Second, result.getSide(AlphabetType.Cyrillic))
        // The value array has only two slots, so Cyrillic's index 2 is past its end and the lookup
        // throws.
        val twoAlphabets = StringResult(arrayOf("ANA", null), arrayOf(null, null, null, null), arrayOf(null, null))
        assertThrows(IndexOutOfBoundsException::class.java) { twoAlphabets.getValue(AlphabetType.Cyrillic) }

        // A full date prints as zero-padded day, month and year, each followed by a dot.
        assertEquals("05.03.2021.", DateResult(5, 3, 2021, "5/3/21", false, true).toString())
        // With the day null, and the two flags reversed, toString gives an empty string.
        assertEquals("", DateResult(null, 3, 2021, "?/3/21", true, false).toString())
        // == calls equals, so two separately built results with the same values compare equal.
        assertTrue(DateResult(5, 3, 2021, "5/3/21", false, true) == DateResult(5, 3, 2021, "5/3/21", false, true))
    }
}
