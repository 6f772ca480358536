package com.bumptech.glide

import coroutine.resume.Jwt

/**
 * JWT helper of the kit's authentication.
 */
object c_2 {
    /** True when the token's expiry time has passed; a token without one never expires. */
    @JvmStatic
    fun n(token: Jwt): Boolean {
        val exp = token.exp ?: return false
        return exp * 1000 <= System.currentTimeMillis()
    }
}
