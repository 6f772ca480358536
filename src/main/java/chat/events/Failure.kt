/*
 * ChatResult subtype for a failed outcome, holding its Throwable cause.
 */
package chat.events

data class Failure(val cause: Throwable) : ChatResult<Nothing>() {
  init {
    cause.message
  }
}
