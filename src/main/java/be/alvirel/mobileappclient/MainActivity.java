package be.alvirel.mobileappclient;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

public final class MainActivity extends ReactActivity {
  /**
   * Called when the activity is first created.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate((Bundle) null);
  }
}
