package app.rules.timerange;

import android.content.Context;

import be.alvirel.mobileappclient.R;

/**
 * A wait-time label: the string resource of its text, formatted with the option's bounds.
 */
public abstract class TimeRangeOption {
    private static final long MINUTE = 60L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;

    public final int labelRes;

    /**
     * No flag is defined; every option passes 0.
     */
    public TimeRangeOption(int labelRes, int flags) {
        this.labelRes = labelRes;
    }

    /**
     * Picks the label of a response time whose bounds are in seconds. The unit is the largest of
     * minutes, hours and days that the upper bound reaches; the upper bound rounds up and the lower
     * bound down to whole units. A lower bound under one unit gives "Within", a lower bound that
     * reaches the upper gives "About", other bounds a range.
     */
    public static TimeRangeOption of(ResponseTime responseTime) {
        long upper = responseTime.upper;
        long unit = upper <= 59L * MINUTE ? MINUTE : upper <= 23L * HOUR ? HOUR : DAY;
        int upperUnits = (int) Math.max(1L, (upper + unit - 1) / unit);
        int lowerUnits = (int) Math.max(0L, responseTime.lower / unit);
        if (lowerUnits == 0) {
            if (unit == MINUTE) {
                return upperUnits == 1 ? new WithinMinute(R.string.waittime_within_minute, 0) : new WithinMinutes(upperUnits);
            }
            return unit == HOUR ? new WithinHours(upperUnits) : new WithinDays(upperUnits);
        }
        if (lowerUnits >= upperUnits) {
            if (unit == MINUTE) {
                return upperUnits == 1 ? new AboutMinute(R.string.waittime_about_minute, 0) : new AboutMinutes(upperUnits);
            }
            return unit == HOUR ? new AboutHours(upperUnits) : new AboutDays(upperUnits);
        }
        if (unit == MINUTE) {
            return new MinuteRange(lowerUnits, upperUnits);
        }
        return unit == HOUR ? new HourlyRange(lowerUnits, upperUnits) : new DailyRange(lowerUnits, upperUnits);
    }

    /**
     * The label text: labelRes formatted with the option's bounds, lower bound first.
     */
    public final String label(Context context) {
        if (this instanceof WithinMinutes) {
            return context.getString(this.labelRes, ((WithinMinutes) this).upperMinutes);
        }
        if (this instanceof WithinHours) {
            return context.getString(this.labelRes, ((WithinHours) this).upperHours);
        }
        if (this instanceof WithinDays) {
            return context.getString(this.labelRes, ((WithinDays) this).upperDays);
        }
        if (this instanceof AboutMinutes) {
            return context.getString(this.labelRes, ((AboutMinutes) this).upperMinutes);
        }
        if (this instanceof AboutHours) {
            return context.getString(this.labelRes, ((AboutHours) this).upperHours);
        }
        if (this instanceof AboutDays) {
            return context.getString(this.labelRes, ((AboutDays) this).upperDays);
        }
        if (this instanceof MinuteRange) {
            MinuteRange range = (MinuteRange) this;
            return context.getString(this.labelRes, range.lowerMinutes, range.upperMinutes);
        }
        if (this instanceof HourlyRange) {
            HourlyRange range = (HourlyRange) this;
            return context.getString(this.labelRes, range.lowerHours, range.upperHours);
        }
        if (this instanceof DailyRange) {
            DailyRange range = (DailyRange) this;
            return context.getString(this.labelRes, range.lowerDays, range.upperDays);
        }
        // WithinMinute and AboutMinute have no bounds to format
        return context.getString(this.labelRes);
    }
}
