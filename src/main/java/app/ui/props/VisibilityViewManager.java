/*
 * Forwards the visible prop to a manager implementing VisibilityDelegate and passes every other
 * prop to the base delegate for the standard view handling.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;

import com.facebook.react.uimanager.BaseViewManagerDelegate;

public final class VisibilityViewManager extends BaseViewManagerDelegate {
  public VisibilityViewManager(BaseViewManager manager) {
    super(manager);
  }

  @Override
  public final void setProperty(View view, String propName, Object value) {
    switch (propName) {
      // A null value maps to false, so clearing the prop hides the view; the manager must
      // implement VisibilityDelegate, or the cast throws.
      case "visible":
        {
          ((VisibilityDelegate) mViewManager)
              .setVisible(view, value == null ? false : (boolean) value);
        }
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
