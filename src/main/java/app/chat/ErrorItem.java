/*
 * ChatItem value holding one avatar URL, with equality and hash based only on that string.
 */
package app.chat;

import app.background.ToStringHelper;

public final class ErrorItem extends ChatItem {
    public final String avatarUrl;

    public ErrorItem(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ErrorItem && this.avatarUrl.equals(((ErrorItem) other).avatarUrl);
    }

    @Override
    public final int hashCode() {
        // A fixed offset is added to the string's hash; equal URLs still give equal hashes.
        return this.avatarUrl.hashCode() + 98004200;
    }

    @Override
    public final String toString() {
        // The text names a constant id, not a field, so only avatarUrl varies between items.
        return ToStringHelper.concat("TypingIndicatorContainer(id=CONSTANT_TYPING_INDICATOR_ID, avatarUrl=", this.avatarUrl, ")");
    }
}
