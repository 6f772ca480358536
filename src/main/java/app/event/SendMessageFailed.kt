/*
 * A MessagingEvent wrapping the Throwable behind a failed send.
 */
package app.event

public class SendMessageFailed(public val cause: Throwable
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendMessageFailed) return false
        
        // Throwable does not override equals, so unless a subclass does, only the same exception
        // object matches.
        if (cause != other.cause) return false
        
        return true
    }

    override fun hashCode(): Int {
        return cause.hashCode()
    }

    override fun toString(): String {
        return "SendMessageFailed(cause=$cause)"
    }
}
