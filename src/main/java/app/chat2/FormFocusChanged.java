/*
 * Carries one focus flag as a ConversationUtils value; two instances are equal exactly when
 * isFocused matches, and hashCode and toString follow that flag, e.g.
 * FormFocusChanged(isFocused=true).
 */
package app.chat2;

import app.action.ConversationUtils;

public final class FormFocusChanged extends ConversationUtils {
    public final boolean isFocused;
    public FormFocusChanged(boolean isFocused) { this.isFocused = isFocused; }
    @Override public final boolean equals(Object other) { if (this == other) { return true; } if (!(other instanceof FormFocusChanged)) { return false; } FormFocusChanged other2 = (FormFocusChanged) other; if (this.isFocused != other2.isFocused) { return false; } return true; }
    @Override public final int hashCode() { return Boolean.hashCode(this.isFocused); }
    @Override public final String toString() { return "FormFocusChanged(isFocused=" + this.isFocused + ")"; }
}
