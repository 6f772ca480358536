/*
 * Starts the React Native screen. The activity names the JavaScript component to mount and builds
 * a delegate that turns on Fabric rendering when the new-architecture entry point reports it as
 * enabled.
 */
package be.alvirel.mobileappclient;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;

public final class MainActivity extends ReactActivity {
  /**
   * Called when the activity is first created.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Passes null rather than the saved bundle, so no earlier view state is restored when the
    // activity is recreated.
    super.onCreate((Bundle) null);
  }

  /** The JavaScript app this activity opens. */
  @Override
  protected String getMainComponentName() {
    return "mobileappclient";
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new DefaultReactActivityDelegate(this, getMainComponentName(), DefaultNewArchitectureEntryPoint.getFabricEnabled());
  }
}
