package coroutine.resume

/**
 * JWT helper of the kit's authentication.
 */
object JwtExpiry {
    /** True when the token's expiry time has passed; a token without one never expires. */
    @JvmStatic
    fun isExpired(token: Jwt): Boolean {
        val exp = token.exp ?: return false
        return exp * 1000 <= System.currentTimeMillis()
    }
}
