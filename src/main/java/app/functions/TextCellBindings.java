/*
 * Copies seven values out of a ConnectivityTracker into typed final fields, casting each one. The
 * tracker's field names do not match the roles they are cast to, so the mapping is set by this
 * constructor alone.
 */
package app.functions;

import app.background.BranchingLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sources.DataSource;
import sources.SourceCallback;

public final class TextCellBindings {
    public final BranchingLambda branch;
    public final SourceCallback sourceCallback;
    public final Function2 onMenuAction;
    public final Function1 onSelect;
    public final DataSource dataSource;
    public final TextCellState state;
    public final Function1 onLinkClick;

    /**
     * A value of the wrong type makes construction throw ClassCastException; null values pass
     * through the casts unchanged.
     */
    public TextCellBindings(ConnectivityTracker bindings) {
        onLinkClick = (Function1) bindings.connectivityManager;
        branch = (BranchingLambda) bindings.dispatcher;
        sourceCallback = (SourceCallback) bindings.frameMetrics;
        onMenuAction = (Function2) bindings.networkCallbacks;
        onSelect = (Function1) bindings.options;
        dataSource = (DataSource) bindings.callback;
        state = (TextCellState) bindings.enabled;
    }
}
