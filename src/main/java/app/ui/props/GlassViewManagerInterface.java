/*
 * Declares setters for glass-style view props; a view manager that implements it applies each
 * value to the View it is given.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface GlassViewManagerInterface extends ViewManagerWithGeneratedInterface {
    void setGlassOpacity(View view, double opacity);

    /**
     * Boxed Integer, so null is a possible value here and in the fallback setter.
     */
    void setGlassTintColor(View view, Integer glassTintColor);

    void setGlassType(View view, String glassType);

    void setIgnoreSafeArea(View view, boolean ignoreSafeArea);

    void setIsInteractive(View view, boolean isInteractive);

    void setReducedTransparencyFallbackColor(View view, Integer reducedTransparencyFallbackColor);
}
