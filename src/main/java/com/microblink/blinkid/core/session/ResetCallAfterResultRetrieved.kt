package com.microblink.blinkid.core.session

/**
 * A session call made in the wrong order, as the native session reports it.
 */
class ResetCallAfterResultRetrieved : IllegalStateException("The session was reset after its result had been retrieved")
