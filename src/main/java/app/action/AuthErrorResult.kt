package app.action

import chat.events.ChatResult

/** The request ended with an authentication error; [result] holds its cause. */
data class AuthErrorResult(val result: ChatResult<*>) : SuccessResult2()
