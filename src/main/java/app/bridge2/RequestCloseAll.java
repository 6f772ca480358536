/*
 * A ConversationState that creates its own new r_2 per instance and has a fixed toString.
 */
package app.bridge2;

import Eg.r_2;

public final class RequestCloseAll extends ConversationState {
    public final r_2 signal = new r_2();

    @Override
    public final String toString() {
        return "RequestCloseAll";
    }
}
