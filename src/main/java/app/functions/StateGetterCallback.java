/*
 * A zero-argument callback reads the shared ComposeContext each time it is invoked. The kind fixed
 * at construction picks how the value is typed or wrapped before it is returned.
 */
package app.functions;

import composeruntime.ComposeContext;
import composeruntime.ComposeNodeHolder;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ui.screens.GroupTable;

import uiactions.ActionHandler;

import uinodes.NodeCallback;

import uitext.TextLayoutState;

public final class StateGetterCallback implements Function0 {
    public final int kind;
    public final ComposeContext state;

    public StateGetterCallback(ComposeContext state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                TextLayoutState region = (TextLayoutState) state.getValue();
                return region;
            case 1:
                Function1 onAction = (Function1) state.getValue();
                // Kind 1 builds a new ActionHandler around the stored function on every
                // invocation.
                return new ActionHandler(onAction);
            case 2:
                // Kind 2 treats the stored value as a function and calls it, so the result is
                // produced fresh on each invocation rather than read directly.
                GroupTable existingSlots = (GroupTable) ((Function0) state.getValue()).invoke();
                return existingSlots;
            case 3:
                // state is used as a ComposeNodeHolder here; when the callback was built with a
                // null state, kind 3 returns null instead of throwing.
                ComposeNodeHolder storedRegion = state;
                return storedRegion != null ? (List) storedRegion.getValue() : null;
            // Any kind other than 0 to 3 lands here and casts the value to NodeCallback.
            default:
                NodeCallback jsCallback = (NodeCallback) state.getValue();
                return jsCallback;
        }
    }
}
