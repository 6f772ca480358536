/*
 * Declares setters for three screen props: an initial hidden flag, clipped-subview removal and an
 * integer render state.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface ScreenViewManagerInterface extends ViewManagerWithGeneratedInterface {
    void setInitialHidden(View view, boolean initialHidden);

    void setRemoveClippedSubviews(View view, boolean removeClippedSubviews);

    void setRenderState(View view, int renderState);
}
