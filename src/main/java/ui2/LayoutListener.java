/*
 * Forwards every global layout pass of a view tree to the component graph, together with the view
 * group given at construction.
 */
package ui2;

import components.ComponentGraph;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ComponentGraph componentGraph;
    public final ViewGroup component;

    public LayoutListener(ComponentGraph layoutEvents, ViewGroup layoutEventEmitter) {
        this.componentGraph = layoutEvents;
        this.component = layoutEventEmitter;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs on each layout pass while registered, so handleLayout can be called often.
        this.componentGraph.handleLayout(this.component);
    }
}
