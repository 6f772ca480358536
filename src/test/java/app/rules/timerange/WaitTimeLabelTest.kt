/*
 * Checks the labels TimeRangeOption builds from a ResponseTime's lower and upper bounds in
 * seconds, using the app's string resources. The upper bound picks minutes, hours or days and
 * rounds up. The lower bound rounds down and is dropped when it is under one unit, and equal
 * bounds read as About.
 */
package app.rules.timerange

import be.alvirel.mobileappclient.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Wait-time labels from the app's resources. */
@RunWith(RobolectricTestRunner::class)
class WaitTimeLabelTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun label(lowerSeconds: Long, upperSeconds: Long) =
        TimeRangeOption.of(ResponseTime(lowerSeconds, upperSeconds)).label(app)

    @Test
    fun responseTimesTurnIntoTheirLabels() {
        // The application must be MainApplication, so that the strings come from the app's own
        // resources.
        assertTrue(app is MainApplication)
        assertEquals("Within 10 minutes", label(0, 600))
        assertEquals("About 2 hours", label(7200, 7200))
        assertEquals("2–3 days", label(2 * DAY, 3 * DAY))
        // the ids the options name by number keep their values
        assertEquals(2131886846, WithinMinutes(5).labelRes)
        assertEquals("Within 5 minutes", app.getString(2131886846, 5))
        assertEquals("1–4 hours", app.getString(HourlyRange(1, 4).labelRes, 1, 4))
    }

    @Test
    fun theUpperBoundPicksTheUnitAndRoundsUp() {
        assertEquals("Within a minute", label(0, 45))
        // 61 s is just over one minute, so the upper bound rounds up to 2.
        assertEquals("Within 2 minutes", label(0, 61))
        assertEquals("Within 59 minutes", label(0, 59 * 60))
        assertEquals("About a minute", label(60, 60))
        assertEquals("About 20 minutes", label(20 * 60, 20 * 60))
        // the lower bound rounds down; under one unit it is left out
        assertEquals("1–2 minutes", label(60, 90))
        // A lower bound of 30 minutes is under one hour, the unit that the upper bound picks, so
        // only Within 3 hours remains.
        assertEquals("Within 3 hours", label(30 * 60, 3 * 3600))
        assertEquals("1–3 hours", label(3600, 3 * 3600))
        // 36 hours picks days, and 1.5 days rounds up to 2.
        assertEquals("Within 2 days", label(0, 36 * 3600))
        assertEquals("About 4 days", label(4 * DAY, 4 * DAY))
    }

    private companion object {
        /**
         * Seconds in a day, 86 400, so bounds can be written in days.
         */
        const val DAY = 24L * 3600
    }
}
