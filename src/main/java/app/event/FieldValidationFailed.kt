/*
 * A MessagingEvent carrying a list of validation errors; list equality is element by element in
 * order, so the same errors in another order make a different event.
 */
package app.event

public class FieldValidationFailed(public val errors: List<ZendeskFieldValidationError>
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldValidationFailed) return false
        
        if (errors != other.errors) return false
        
        return true
    }

    override fun hashCode(): Int {
        return errors.hashCode()
    }

    override fun toString(): String {
        return "FieldValidationFailed(errors=$errors)"
    }
}
