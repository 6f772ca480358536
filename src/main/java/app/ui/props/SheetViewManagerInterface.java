/*
 * Declares the setters a view manager implements for sheet props: a detent list and indexes, open
 * state, a background value, corner radius and several behavior flags, each applied to the given
 * View.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SheetViewManagerInterface extends ViewManagerWithGeneratedInterface {
    /**
     * The detent list arrives as a bridge ReadableArray, while the index setters below take plain
     * ints.
     */
    void setDetents(View view, ReadableArray detents);

    void setInitialDetentIndex(View view, int initialDetentIndex);

    void setIsOpen(View view, boolean isOpen);

    void setLargestUndimmedDetentIndex(View view, int largestUndimmedDetentIndex);

    /**
     * Boxed Integer, so this setter may receive null.
     */
    void setNativeContainerBackgroundColor(View view, Integer nativeContainerBackgroundColor);

    /**
     * Takes a float, unlike the double used by other setters in this package.
     */
    void setPreferredCornerRadius(View view, float preferredCornerRadius);

    void setPrefersGrabberVisible(View view, boolean prefersGrabberVisible);

    void setPrefersScrollingExpandsWhenScrolledToEdge(View view, boolean prefersScrollingExpandsWhenScrolledToEdge);

    void setPreventNativeDismiss(View view, boolean preventNativeDismiss);
}
