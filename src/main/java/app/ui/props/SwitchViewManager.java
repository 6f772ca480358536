package app.ui.props;

import com.facebook.react.uimanager.BaseViewManager;

import delegates.SvgViewManagerBase;

/**
 * Overrides nothing, so every property update uses the inherited handling.
 */
public final class SwitchViewManager extends SvgViewManagerBase {
  public SwitchViewManager(BaseViewManager manager) {
    super(manager);
  }
}
