/*
 * Rebuilds typed records from a Parcel, with the constructor's type number choosing which record
 * kind createFromParcel builds and which array newArray allocates. Types 0–9 and 11–13 read a
 * tagged layout: a loop reads an int header, uses its character value as a field id, assigns the
 * matching local, and sends other ids to d_2.G, so fields can come in any order. Types 14–21 and
 * the default read plain values in a fixed order with no ids, and type 10 hands the parcel to
 * ParcelImpl. The companion writers emit the tagged layouts that types 3 and 8 read back. Both
 * when blocks must map each type number to the same record class.
 */
package app.core

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.versionedparcelable.ParcelImpl

import app.miraren.core.utility.d_2
import app.miraren.core.utility.f_2

import activity.ActivityResult
import activity.IntentRequest
import badge.BadgeSettings
import holder.Holder
import holder.Wrapper
import info.Info
import response.ResponseInfo
import saved.value
import status.ConnectionStatus
import text.Text
import type.Delay
import type.If
import type.Stat
import work.WorkState

import java.util.ArrayList
import java.util.Locale

/**
 * Each instance serves one record kind for its lifetime, because type is fixed at construction and
 * read on every call; any number outside 0–21 falls to the Text branch in both methods.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Every branch returns directly from inside the when, so the value of type alone decides how
     * many bytes are consumed and in what order.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        when (type) {
            0 -> {
                // end is taken before any field is read and bounds the loop below; every tagged
                // branch follows this same shape.
                val end = d_2.P(parcel)
                var appId: String? = null
                var origin: String? = null
                var conditionalValue: ConditionalValue? = null
                var triggerEventName: String? = null
                var timedOutTrigger: Trigger? = null
                var triggeredTrigger: Trigger? = null
                var expiredTrigger: Trigger? = null
                var creationTimestamp = 0L
                var triggerTimeout = 0L
                var timeToLive = 0L
                var active = false
                // Fields are read until the position reaches end, so a missing id leaves its local
                // at the initial value above, and a repeated id overwrites the earlier value.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0002' -> appId = d_2.m(parcel, header)
                        '\u0003' -> origin = d_2.m(parcel, header)
                        '\u0004' -> conditionalValue = d_2.l(parcel, header, ConditionalValue.CREATOR) as ConditionalValue?
                        '\u0005' -> creationTimestamp = d_2.E(parcel, header)
                        '\u0006' -> active = d_2.A(parcel, header)
                        '\u0007' -> triggerEventName = d_2.m(parcel, header)
                        '\b' -> timedOutTrigger = d_2.l(parcel, header, Trigger.CREATOR) as Trigger?
                        '\t' -> triggerTimeout = d_2.E(parcel, header)
                        '\n' -> triggeredTrigger = d_2.l(parcel, header, Trigger.CREATOR) as Trigger?
                        '\u000b' -> timeToLive = d_2.E(parcel, header)
                        '\u000c' -> expiredTrigger = d_2.l(parcel, header, Trigger.CREATOR) as Trigger?
                        else -> d_2.G(parcel, header)
                    }
                }
                // d_2.r gets the same end bound once the loop has stopped.
                d_2.r(parcel, end)
                // Arguments follow the field ids 2 through 12 in order, so a new id must be placed
                // here by position as well as added to the when.
                return Condition(appId, origin, conditionalValue, creationTimestamp, active, triggerEventName, timedOutTrigger, triggerTimeout, triggeredTrigger, timeToLive, expiredTrigger)
            }
            1 -> {
                val end = d_2.P(parcel)
                var bundle: Bundle? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only id 1 is taken as the bundle; every other id goes to d_2.G.
                    if (header.toChar() != '\u0001') {
                        d_2.G(parcel, header)
                    } else {
                        bundle = d_2.f(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                return BundleHolder(bundle)
            }
            2 -> {
                val end = d_2.P(parcel)
                var bundle: Bundle? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Same shape as type 1 but keyed on id 2, so a bundle written under id 1 is
                    // left in its null default here.
                    if (header.toChar() != '\u0002') {
                        d_2.G(parcel, header)
                    } else {
                        bundle = d_2.f(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                return ParamsBundle(bundle)
            }
            3 -> {
                val end = d_2.P(parcel)
                var timestamp = 0L
                var extra = 0L
                var name: String? = null
                var params: ParamsBundle? = null
                var origin: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // These ids line up with writeTrigger: 2 name, 3 params, 4 origin, 5 timestamp
                    // and 6 extra.
                    when (header.toChar()) {
                        '\u0002' -> name = d_2.m(parcel, header)
                        '\u0003' -> params = d_2.l(parcel, header, ParamsBundle.CREATOR) as ParamsBundle?
                        '\u0004' -> origin = d_2.m(parcel, header)
                        '\u0005' -> timestamp = d_2.E(parcel, header)
                        '\u0006' -> extra = d_2.E(parcel, header)
                        else -> d_2.G(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                // The two Long fields default to 0 and the object fields to null when their ids
                // are absent.
                return Trigger(name, params, origin, timestamp, extra)
            }
            4 -> {
                val end = d_2.P(parcel)
                var count = 0
                var timestamp = 0L
                var name: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The nested ifs are a plain three-way dispatch: 1 gives name, 2 gives
                    // timestamp, 3 gives count.
                    val fieldId = header.toChar()
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                d_2.G(parcel, header)
                            } else {
                                count = d_2.C(parcel, header)
                            }
                        } else {
                            timestamp = d_2.E(parcel, header)
                        }
                    } else {
                        name = d_2.m(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                // Constructor order is timestamp, name, count, which differs from the id order 1
                // name, 2 timestamp, 3 count.
                return Timer(timestamp, name, count)
            }
            5 -> {
                val end = d_2.P(parcel)
                var data: ByteArray? = null
                var name: String? = null
                var extras: Bundle? = null
                var source: String? = null
                var id = 0L
                var timestamp = 0L
                var code = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Ids 1 to 7 map one-to-one to the constructor arguments in the same order,
                    // with id 2 holding the raw byte array.
                    when (header.toChar()) {
                        '\u0001' -> id = d_2.E(parcel, header)
                        '\u0002' -> data = d_2.g(parcel, header)
                        '\u0003' -> name = d_2.m(parcel, header)
                        '\u0004' -> extras = d_2.f(parcel, header)
                        '\u0005' -> code = d_2.C(parcel, header)
                        '\u0006' -> timestamp = d_2.E(parcel, header)
                        '\u0007' -> source = d_2.m(parcel, header)
                        else -> d_2.G(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                return Payload(id, data, name, extras, code, timestamp, source)
            }
            6 -> {
                val end = d_2.P(parcel)
                // Unlike the other branches, the list body is read inline here instead of through
                // a d_2 helper.
                var values: ArrayList<Int>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if (header.toChar() != '\u0001') {
                        d_2.G(parcel, header)
                        continue
                    }
                    // size is treated as the byte length of the field body, because the position
                    // is later moved to dataPosition plus size.
                    val size = d_2.F(parcel, header)
                    val dataPosition = parcel.dataPosition()
                    // An empty field resets the list
                    if (size == 0) {
                        values = null
                        continue
                    }
                    // A fresh list is made per occurrence, so a repeated id 1 replaces the earlier
                    // list rather than appending to it.
                    values = ArrayList()
                    // The body starts with an element count, then that many ints; three values
                    // take 4 + 3 × 4 = 16 bytes.
                    val count = parcel.readInt()
                    for (index in 0 until count) {
                        values.add(parcel.readInt())
                    }
                    // Jumping to dataPosition + size keeps the loop aligned on the next header
                    // even if the body is longer than the ints read.
                    parcel.setDataPosition(dataPosition + size)
                }
                d_2.r(parcel, end)
                return IntList(values)
            }
            7 -> {
                val end = d_2.P(parcel)
                var payloads: ArrayList<Payload>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if (header.toChar() != '\u0001') {
                        d_2.G(parcel, header)
                    } else {
                        // Elements are rebuilt with Payload.CREATOR, which for this class is the
                        // type 5 layout only if that creator was built with type 5.
                        payloads = d_2.p(parcel, header, Payload.CREATOR)
                    }
                }
                d_2.r(parcel, end)
                return PayloadList(payloads)
            }
            8 -> {
                val end = d_2.P(parcel)
                var name: String? = null
                var longValue: Long? = null
                var floatValue: Float? = null
                var stringValue: String? = null
                var source: String? = null
                var doubleValue: Double? = null
                var timestamp = 0L
                var versionCode = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // These ids line up with writeEvent: 1 versionCode, 2 name, 3 timestamp, 4
                    // longValue, 6 stringValue, 7 source and 8 doubleValue; id 5 feeds floatValue.
                    when (header.toChar()) {
                        '\u0001' -> versionCode = d_2.C(parcel, header)
                        '\u0002' -> name = d_2.m(parcel, header)
                        '\u0003' -> timestamp = d_2.E(parcel, header)
                        '\u0004' -> {
                            // A size of 0 keeps longValue null; any other size is passed to d_2.S
                            // with 8, the byte width of the Long read next.
                            val size = d_2.F(parcel, header)
                            longValue = if (size == 0) null else {
                                d_2.S(parcel, size, 8)
                                parcel.readLong()
                            }
                        }
                        '\u0005' -> {
                            // The float follows the same rule with width 4, so an absent or empty
                            // field keeps floatValue null.
                            val size = d_2.F(parcel, header)
                            floatValue = if (size == 0) null else {
                                d_2.S(parcel, size, 4)
                                parcel.readFloat()
                            }
                        }
                        '\u0006' -> stringValue = d_2.m(parcel, header)
                        '\u0007' -> source = d_2.m(parcel, header)
                        '\b' -> {
                            val size = d_2.F(parcel, header)
                            // Same rule for the Double with width 8; writeEvent skips id 8 when
                            // its double is null, which leaves this null on read.
                            doubleValue = if (size == 0) null else {
                                d_2.S(parcel, size, 8)
                                parcel.readDouble()
                            }
                        }
                        else -> d_2.G(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                return ConditionalValue(versionCode, name, timestamp, longValue, floatValue, stringValue, source, doubleValue)
            }
            9 -> {
                val end = d_2.P(parcel)
                var sdkVersion = 0L
                var certificateHash = 0L
                var androidId = 0L
                var liteVersion = 0L
                var lastUpdateTime = 0L
                var firstSeenTime = 0L
                var lastPingTime = 0L
                var cleanupTime = 0L
                var firstOpen = false
                var installType = 0
                var collectionEnabled = false
                var previewMode = false
                var consentSource = 0
                var status = 0
                // These four strings start non-null, so they keep that value when their ids are
                // absent, unlike the other strings, which stay null.
                var consentSettings: String? = ""
                var storageConsent: String? = ""
                var deviceSettings: String? = ""
                var extraSettings: String? = ""
                var packageName: String? = null
                var appVersion: String? = null
                var instanceId: String? = null
                var installerName: String? = null
                var healthMonitor: String? = null
                var firebaseId: String? = null
                var consentGranted: Boolean? = null
                var allowedEvents: ArrayList<String>? = null
                var serverAddress: String? = null
                var campaignId: String? = null
                // Defaults used when an id is missing: samplingRate 100, enabled and adIdEnabled
                // true, and versionCode Int.MIN_VALUE widened to Long, -2147483648.
                var samplingRate = 100
                var enabled = true
                var adIdEnabled = true
                var versionCode = -2147483648L
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0002' -> packageName = d_2.m(parcel, header)
                        '\u0003' -> appVersion = d_2.m(parcel, header)
                        '\u0004' -> instanceId = d_2.m(parcel, header)
                        '\u0005' -> installerName = d_2.m(parcel, header)
                        '\u0006' -> sdkVersion = d_2.E(parcel, header)
                        '\u0007' -> certificateHash = d_2.E(parcel, header)
                        '\b' -> healthMonitor = d_2.m(parcel, header)
                        '\t' -> enabled = d_2.A(parcel, header)
                        '\n' -> firstOpen = d_2.A(parcel, header)
                        '\u000b' -> versionCode = d_2.E(parcel, header)
                        '\u000c' -> firebaseId = d_2.m(parcel, header)
                        '\u000e' -> androidId = d_2.E(parcel, header)
                        '\u000f' -> installType = d_2.C(parcel, header)
                        '\u0010' -> adIdEnabled = d_2.A(parcel, header)
                        '\u0012' -> collectionEnabled = d_2.A(parcel, header)
                        '\u0015' -> {
                            // The Boolean is three-state: size 0 gives null, otherwise an int is
                            // read and 0 gives false while any other value, for example 2, gives
                            // true.
                            val size = d_2.F(parcel, header)
                            consentGranted = if (size == 0) null else {
                                d_2.S(parcel, size, 4)
                                parcel.readInt() != 0
                            }
                        }
                        '\u0016' -> liteVersion = d_2.E(parcel, header)
                        '\u0017' -> allowedEvents = d_2.n(parcel, header)
                        '\u0019' -> consentSettings = d_2.m(parcel, header)
                        '\u001a' -> storageConsent = d_2.m(parcel, header)
                        '\u001b' -> serverAddress = d_2.m(parcel, header)
                        '\u001c' -> previewMode = d_2.A(parcel, header)
                        '\u001d' -> lastUpdateTime = d_2.E(parcel, header)
                        '\u001e' -> samplingRate = d_2.C(parcel, header)
                        '\u001f' -> deviceSettings = d_2.m(parcel, header)
                        ' ' -> consentSource = d_2.C(parcel, header)
                        '"' -> firstSeenTime = d_2.E(parcel, header)
                        '#' -> campaignId = d_2.m(parcel, header)
                        '$' -> extraSettings = d_2.m(parcel, header)
                        '%' -> lastPingTime = d_2.E(parcel, header)
                        '&' -> status = d_2.C(parcel, header)
                        '\'' -> cleanupTime = d_2.E(parcel, header)
                        else -> d_2.G(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                // Arguments are in field-id order, not declaration order, so any new field must go
                // in by position matching the constructor.
                return ConditionalProperty(packageName, appVersion, instanceId, installerName, sdkVersion, certificateHash, healthMonitor, enabled, firstOpen, versionCode, firebaseId, androidId, installType, adIdEnabled, collectionEnabled, consentGranted, liteVersion, allowedEvents, consentSettings, storageConsent,
                        serverAddress, previewMode, lastUpdateTime, samplingRate, deviceSettings, consentSource, firstSeenTime, campaignId, extraSettings, lastPingTime, status, cleanupTime)
            }
            // Type 10 does no field parsing of its own; the ParcelImpl constructor consumes the
            // parcel.
            10 -> return ParcelImpl(parcel)
            11 -> {
                val end = d_2.P(parcel)
                var intent: Intent? = null
                var version = 0
                var resultCode = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Id 1 is version, id 2 resultCode and id 3 the nested Intent read with
                    // Intent.CREATOR.
                    val fieldId = header.toChar()
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                d_2.G(parcel, header)
                            } else {
                                intent = d_2.l(parcel, header, Intent.CREATOR) as Intent?
                            }
                        } else {
                            resultCode = d_2.C(parcel, header)
                        }
                    } else {
                        version = d_2.C(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                return Stat(version, resultCode, intent)
            }
            12 -> {
                val end = d_2.P(parcel)
                var items: ArrayList<String>? = null
                var name: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Id 1 carries the string list and id 2 the name.
                    val fieldId = header.toChar()
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            d_2.G(parcel, header)
                        } else {
                            name = d_2.m(parcel, header)
                        }
                    } else {
                        items = d_2.n(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                // The constructor takes name first, the reverse of the id order.
                return If(name, items)
            }
            13 -> {
                val end = d_2.P(parcel)
                var connectionStatus: ConnectionStatus? = null
                var version = 0
                var response: ResponseInfo? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Id 1 is version, id 2 a ConnectionStatus and id 3 a ResponseInfo, each
                    // object rebuilt through its own CREATOR.
                    val fieldId = header.toChar()
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                d_2.G(parcel, header)
                            } else {
                                response = d_2.l(parcel, header, ResponseInfo.CREATOR) as ResponseInfo?
                            }
                        } else {
                            connectionStatus = d_2.l(parcel, header, ConnectionStatus.CREATOR) as ConnectionStatus?
                        }
                    } else {
                        version = d_2.C(parcel, header)
                    }
                }
                d_2.r(parcel, end)
                // Constructor order matches the id order 1, 2, 3.
                return Delay(version, connectionStatus, response)
            }
            14 -> {
                // From here on there are no ids or bounds: values are read in fixed order, so the
                // writer must emit exactly the same sequence.
                val value = parcel.readInt()

                // An int flag comes before the Intent: 0 means no Intent followed and gives null,
                // any other value means Intent.CREATOR reads the next bytes.
                val intent =
                    if (parcel.readInt() == 0) null else
                        Intent.CREATOR.createFromParcel(
                            parcel
                        )

                return ActivityResult(value, intent)
            }
            15 -> {
                // The sender is required: if readParcelable yields null, the !! throws
                // NullPointerException before anything else is read.
                val parcelable = parcel.readParcelable<Parcelable>(IntentSender::class.java.classLoader)!!
                val sender = parcelable as IntentSender
                // The Intent is optional and loaded with the Intent class loader; a null here is
                // passed on as is.
                val intent = parcel.readParcelable<Parcelable>(Intent::class.java.classLoader) as Intent?
                val mask = parcel.readInt()
                // mask is read before flags, so the two ints must be written in that order.
                val flags = parcel.readInt()
                return IntentRequest(sender, intent, mask, flags)
            }
            16 -> {
                // The preset alpha, number, maxCharacterCount, maxNumber and isVisible are
                // replaced by the reads further down.
                val settings = BadgeSettings(0)
                settings.alpha = 255
                settings.number = -2
                settings.maxCharacterCount = -2
                settings.maxNumber = -2
                settings.isVisible = true
                // After badgeResId, each nullable value is read with readSerializable and cast, so
                // a null written for any of them comes back as null.
                settings.badgeResId = parcel.readInt()
                settings.backgroundColor = parcel.readSerializable() as Int?
                settings.textColor = parcel.readSerializable() as Int?
                settings.textAppearanceResId = parcel.readSerializable() as Int?
                settings.shapeAppearanceResId = parcel.readSerializable() as Int?
                settings.shapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                settings.textShapeAppearanceResId = parcel.readSerializable() as Int?
                settings.textShapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                settings.alpha = parcel.readInt()
                // readString may return null, and that null is stored as the text.
                settings.text = parcel.readString()
                settings.number = parcel.readInt()
                settings.maxCharacterCount = parcel.readInt()
                settings.maxNumber = parcel.readInt()
                settings.contentDescription = parcel.readString()
                settings.numberlessContentDescription = parcel.readString()
                settings.quantityStringsResId = parcel.readInt()
                // The sizing and offset values are again read as nullable serialized Ints, so
                // their order must match the writer exactly.
                settings.gravity = parcel.readSerializable() as Int?
                settings.badgeWidth = parcel.readSerializable() as Int?
                settings.badgeHeight = parcel.readSerializable() as Int?
                settings.badgeWithTextWidth = parcel.readSerializable() as Int?
                settings.badgeWithTextHeight = parcel.readSerializable() as Int?
                settings.horizontalOffset = parcel.readSerializable() as Int?
                settings.verticalOffset = parcel.readSerializable() as Int?
                settings.largeFontVerticalOffset = parcel.readSerializable() as Int?
                settings.additionalHorizontalOffset = parcel.readSerializable() as Int?
                settings.additionalVerticalOffset = parcel.readSerializable() as Int?
                settings.isVisible = parcel.readSerializable() as Boolean?
                settings.locale = parcel.readSerializable() as Locale?
                settings.autoAdjustToBounds = parcel.readSerializable() as Boolean?
                settings.textPadding = parcel.readSerializable() as Int?
                return settings
            }
            // Kotlin evaluates arguments left to right, so the int is always read before the
            // string.
            17 -> return Info(parcel.readInt(), parcel.readString())
            18 -> {
                val holder = Holder()
                // The holder's value is a single int read after construction.
                holder.value = parcel.readInt()
                return holder
            }
            19 -> {
                val wrapper = Wrapper(parcel)
                // One byte is read and any nonzero value becomes true, so 1 and 255 both give
                // true.
                wrapper.value = parcel.readByte().toInt() != 0
                return wrapper
            }
            20 -> {
                val state = WorkState(parcel)
                state.animationName = parcel.readString()
                state.progress = parcel.readFloat()
                // Only an int of exactly 1 counts as playing; 0 or 2 both give false.
                state.isPlaying = parcel.readInt() == 1
                state.imageAssetsFolder = parcel.readString()
                state.repeatMode = parcel.readInt()
                state.repeatCount = parcel.readInt()
                return state
            }
            21 -> {
                val state = value(parcel)
                // readValue reads a typed value using this class's loader, and the cast allows
                // null.
                state.value = parcel.readValue(value::class.java.classLoader) as Int?
                return state
            }
            else -> {
                val text = Text(parcel)
                text.value = "false"
                // The preset "false" is replaced by readString, which may be null.
                text.value = parcel.readString()
                return text
            }
        }
    }

    /**
     * The unchecked cast is sound on the JVM because arrays are covariant, but each array keeps
     * its concrete element type at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Storing an object of another class into the returned array throws ArrayStoreException,
        // so this mapping must match the classes built by createFromParcel.
        return when (type) {
            0 -> arrayOfNulls<Condition>(size)
            1 -> arrayOfNulls<BundleHolder>(size)
            2 -> arrayOfNulls<ParamsBundle>(size)
            3 -> arrayOfNulls<Trigger>(size)
            4 -> arrayOfNulls<Timer>(size)
            5 -> arrayOfNulls<Payload>(size)
            6 -> arrayOfNulls<IntList>(size)
            7 -> arrayOfNulls<PayloadList>(size)
            8 -> arrayOfNulls<ConditionalValue>(size)
            9 -> arrayOfNulls<ConditionalProperty>(size)
            10 -> arrayOfNulls<ParcelImpl>(size)
            11 -> arrayOfNulls<Stat>(size)
            12 -> arrayOfNulls<If>(size)
            13 -> arrayOfNulls<Delay>(size)
            14 -> arrayOfNulls<ActivityResult>(size)
            15 -> arrayOfNulls<IntentRequest>(size)
            16 -> arrayOfNulls<BadgeSettings>(size)
            17 -> arrayOfNulls<Info>(size)
            18 -> arrayOfNulls<Holder>(size)
            19 -> arrayOfNulls<Wrapper>(size)
            20 -> arrayOfNulls<WorkState>(size)
            21 -> arrayOfNulls<value>(size)
            else -> arrayOfNulls<Text>(size)
        } as Array<Any?>
    }

    /**
     * These writers produce the tagged layouts that createFromParcel reads for type 3 and type 8.
     */
    companion object {
        @JvmStatic
        fun writeTrigger(
            trigger: Trigger,
            parcel: Parcel,
            flags: Int
        ) {
            val name = trigger.value
            // The start value is held until the end and passed to f_2.Z, so every field write must
            // happen between the two calls.
            val start = f_2.Y(
                parcel,
                20293
            )
            f_2.T(
                parcel,
                2,
                name
            )
            // flags is passed on only for the nested object at id 3, which type 3 reads back as
            // ParamsBundle.
            f_2.S(
                parcel,
                3,
                trigger.app_context,
                flags
            )
            f_2.T(
                parcel,
                4,
                trigger.type
            )
            val timestamp = trigger.timestamp
            // The 8 given with id 5 equals the byte width of the Long written right after it.
            f_2.X(
                parcel,
                5,
                8
            )
            parcel.writeLong(
                timestamp
            )
            val ext = trigger.ext
            // Id 6 is written the same way, carrying ext, which the reader stores as extra.
            f_2.X(
                parcel,
                6,
                8
            )
            parcel.writeLong(
                ext
            )
            // This must be the last call and must receive the start returned by f_2.Y above.
            f_2.Z(
                parcel,
                start
            )
        }

        @JvmStatic
        fun writeEvent(
            event: ConditionalValue,
            parcel: Parcel
        ) {
            val versionCode = event.app_context
            // The start value is paired with f_2.Z at the end in the same way as in writeTrigger.
            val start = f_2.Y(
                parcel,
                20293
            )
            // The 4 here equals the byte width of the Int version code written next.
            f_2.X(
                parcel,
                1,
                4
            )
            parcel.writeInt(
                versionCode
            )
            f_2.T(
                parcel,
                2,
                event.schedule
            )
            val timestamp = event.timestamp
            f_2.X(
                parcel,
                3,
                8
            )
            parcel.writeLong(
                timestamp
            )
            // A null Long writes nothing for id 4, so the type 8 reader keeps its null default;
            // for example a null user_id reads back as a null longValue.
            val longValue = event.user_id
            if (longValue != null) {
                f_2.X(
                    parcel,
                    4,
                    8
                )
                parcel.writeLong(
                    longValue
                )
            }
            // Strings go to ids 6 and 7, which the reader stores as stringValue and source.
            f_2.T(
                parcel,
                6,
                event.stringValue
            )
            f_2.T(
                parcel,
                7,
                event.source
            )
            val doubleValue = event.doubleValue
            // The double follows the same rule, written under id 8 only when it is present.
            if (doubleValue != null) {
                f_2.X(
                    parcel,
                    8,
                    8
                )
                parcel.writeDouble(
                    doubleValue
                )
            }
            // Closes the record with the start returned by f_2.Y.
            f_2.Z(
                parcel,
                start
            )
        }
    }
}
