/*
 * An Action carrying the device locale as a string. Equality and the hash are those of that string
 * alone.
 */
package app.action

class UpdateAppUserLocale internal constructor(
    val deviceLocale: String
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is UpdateAppUserLocale -> false
        deviceLocale != other.deviceLocale -> false
        else -> true
    }

    override fun hashCode(): Int {
        return deviceLocale.hashCode()
    }

    override fun toString(): String {
        return "UpdateAppUserLocale(deviceLocale=$deviceLocale)"
    }
}
