package coroutine.resume

import kotlinx.serialization.KSerializer

/**
 * The claims of a user's JWT that the kit reads: the user's external id and the expiry time (seconds since the
 * epoch), which may be null.
 */
data class Jwt(val externalId: String, val exp: Long?) {
    companion object {
        fun serializer(): KSerializer<Jwt> = JwtSerializer
    }
}
