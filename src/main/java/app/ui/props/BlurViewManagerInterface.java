/*
 * Declares one setter per blur prop; a view manager that implements it receives the target View
 * and the new value on each call.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface BlurViewManagerInterface extends ViewManagerWithGeneratedInterface {
    /**
     * Integer rather than int, so null can arrive here and in the fallback setter.
     */
    void setBackdropFillColor(View view, Integer backdropFillColor);

    void setBlurAmount(View view, double blurAmount);

    void setBlurRounds(View view, int blurRounds);

    void setBlurType(View view, String blurType);

    void setIgnoreSafeArea(View view, boolean ignoreSafeArea);

    void setReducedTransparencyFallbackColor(View view, Integer reducedTransparencyFallbackColor);
}
