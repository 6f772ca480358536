/*
 * Declares a single setter that applies the name prop to a given View.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface NamedViewManagerInterface extends ViewManagerWithGeneratedInterface {
    void setName(View view, String name);
}
