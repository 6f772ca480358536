package app.values

/**
 * Holds a single string value; app.functions.StringCtorRefB builds it from a String.
 */
class StringToken(val value: String)
