package app.rules.timerange;

/**
 * Empty abstract base type; ScheduleAction holds an instance of it as its scope.
 */
public abstract class TimeRangeSpec {
}
