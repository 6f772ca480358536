/*
 * Declares the prop setters a view manager must implement for a gesture-handling view, each taking
 * the target View and one value.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface GestureHandlerViewManagerInterface extends ViewManagerWithGeneratedInterface {
    /**
     * ReadableArray carries a JavaScript array across the React Native bridge.
     */
    void setHandlerTags(View view, ReadableArray handlerTags);

    void setModuleId(View view, int moduleId);

    void setPointerEvents(View view, String pointerEvents);

    void setVirtualChildren(View view, ReadableArray virtualChildren);
}
