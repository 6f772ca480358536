package app.values

/**
 * Holds a single string value; app.functions.StringCtorRefC builds it from a String.
 */
class StringRecord(val value: String)
