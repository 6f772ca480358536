/*
 * Declares the setters for a swipe-to-dismiss view manager: a toggle, a text input's native ID, an
 * interpolator name, a double offset and a swipe-up flag.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SwipeDismissDelegate extends ViewManagerWithGeneratedInterface {
    void setEnableSwipeToDismiss(View view, boolean value);

    void setTextInputNativeID(View view, String value);

    void setInterpolator(View view, String value);

    void setOffset(View view, double value);

    void setShowOnSwipeUp(View view, boolean value);
}
