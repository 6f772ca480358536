/*
 * Adds no props of its own, and every prop update falls through to the base delegate unchanged.
 */
package app.ui.props;

import com.facebook.react.uimanager.BaseViewManager;

import com.facebook.react.uimanager.BaseViewManagerDelegate;

public final class ImageViewManager extends BaseViewManagerDelegate {
  public ImageViewManager(BaseViewManager manager) {
    super(manager);
  }
}
