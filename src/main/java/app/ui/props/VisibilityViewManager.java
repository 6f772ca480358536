package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;

import delegates.SvgViewManagerBase;

public final class VisibilityViewManager extends SvgViewManagerBase {
  public VisibilityViewManager(BaseViewManager manager) {
    super(manager);
  }

  @Override
  public final void updateProperty(View view, String propName, Object value) {
    // Only "visible" is handled here. Any other name goes to the base class.
    switch (propName) {
      case "visible":
        {
          ((VisibilityDelegate) manager)
              .setVisible(view, value == null ? false : (boolean) value);
        }
        break;
      default:
        super.updateProperty(view, propName, value);
    }
  }
}
