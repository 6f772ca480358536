/*
 * Declares the prop setters for this view: blur settings, a direction string, a start offset and a
 * fallback value, each applied to the given View.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface IxnoZoViewManagerInterface extends ViewManagerWithGeneratedInterface {
    void setBlurAmount(View view, double blurAmount);

    void setBlurRounds(View view, int blurRounds);

    void setBlurType(View view, String blurType);

    void setDirection(View view, String direction);

    /**
     * Integer may be null.
     */
    void setReducedTransparencyFallbackColor(View view, Integer reducedTransparencyFallbackColor);

    void setStartOffset(View view, double startOffset);
}
