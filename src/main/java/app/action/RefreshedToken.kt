package app.action

/** The request was refused and the user's current JWT is handed back to be refreshed by the host app. */
data class RefreshedToken(val jwt: String) : SuccessResult2()
