/*
 * Declares the single visibility setter that VisibilityViewManager calls after casting.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface VisibilityDelegate extends ViewManagerWithGeneratedInterface {
  void setVisible(View view, boolean value);
}
