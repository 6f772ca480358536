/*
 * Declares the setters for a system bars view manager: boolean flags for enabling it and for bar
 * translucency and edge-to-edge.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SystemBarsDelegate extends ViewManagerWithGeneratedInterface {
  void setEnabled(View view, boolean value);

  void setStatusBarTranslucent(View view, boolean value);

  void setPreserveEdgeToEdge(View view, boolean value);

  void setNavigationBarTranslucent(View view, boolean value);

  /**
   * Takes no value, so it is an action on the view rather than a prop setter.
   */
  void synchronizeFocusedInputLayout(View view);
}
