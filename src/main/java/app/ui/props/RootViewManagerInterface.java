/*
 * Declares setters for three props, each applied to the View the caller passes in.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface RootViewManagerInterface extends ViewManagerWithGeneratedInterface {
    void setModuleId(View view, int moduleId);

    void setPointerEvents(View view, String pointerEvents);

    /**
     * The setter name keeps the prop's underscore.
     */
    void setUnstable_forceActive(View view, boolean unstable_forceActive);
}
