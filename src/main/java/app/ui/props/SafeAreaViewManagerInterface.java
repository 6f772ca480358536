/*
 * Declares setters for the edges and inset-type props of a view.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SafeAreaViewManagerInterface extends ViewManagerWithGeneratedInterface {
    /**
     * ReadableMap carries a JavaScript object across the React Native bridge.
     */
    void setEdges(View view, ReadableMap edges);

    void setInsetType(View view, String insetType);
}
