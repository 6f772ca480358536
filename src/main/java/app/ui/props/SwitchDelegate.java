/*
 * Declares the setters for a switch view manager. Track and thumb colors are boxed Integers, so
 * they can be null, while value, nativeValue, disabled and the blur amount and rounds are
 * primitives.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SwitchDelegate extends ViewManagerWithGeneratedInterface {
  void setTrackColorOn(View view, Integer value);

  void setBlurAmount(View view, double value);

  void setValue(View view, boolean value);

  void setBlurRounds(View view, int value);

  void setThumbColor(View view, Integer value);

  void setDisabled(View view, boolean value);

  void setTrackColorOff(View view, Integer value);

  void setNativeValue(View view, boolean value);
}
