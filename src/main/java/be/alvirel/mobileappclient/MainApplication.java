/*
 * Sets up the React Native application. onCreate registers three bundled fonts, initializes the
 * native library loader, then loads the new-architecture entry point and records that in a shared
 * flag. The ReactHost is built lazily and reused, while the legacy host accessor always throws.
 */
package be.alvirel.mobileappclient;

import app.background.voidUnits;

import com.facebook.react.common.assets.ReactFontManager;

import kotlin.Lazy;

import config.AppFlags;

import android.app.Application;

import kotlin.LazyKt;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import java.io.IOException;

public final class MainApplication extends Application implements ReactApplication {
  public static final int STABILITY;

  /**
   * Built on the first getReactHost call; later reads return that same instance.
   */
  public final Lazy reactHost = LazyKt.lazy(new voidUnits(12, this));

  static {
    STABILITY = 0;
  }

  @Override
  public final ReactHost getReactHost() {
    return (ReactHost) this.reactHost.getValue();
  }

  /** React Native 0.81 still declares the old host; this app runs on the new architecture's ReactHost only. */
  @Override
  public final ReactNativeHost getReactNativeHost() {
    throw new UnsupportedOperationException("The app runs on the new architecture: use getReactHost()");
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    ReactFontManager options = ReactFontManager.getInstance();
    options.addCustomFont(this, "DM Sans", R.font.dm_sans);
    options.addCustomFont(this, "Inter", R.font.inter);
    options.addCustomFont(this, "Open Sans", R.font.open_sans);

    // SoLoader is initialized with the merged library mapping before the entry point loads its
    // native libraries. An IOException stops startup as an unchecked exception.
    try {
      OpenSourceMergedSoMapping sharedCoreFilterController = OpenSourceMergedSoMapping.INSTANCE;
      SoLoader.init(this, sharedCoreFilterController);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    DefaultNewArchitectureEntryPoint.load();
    // Set only after load returns, so code reading the flag sees true only once the entry point is
    // ready.
    AppFlags.entryPointLoaded = true;
  }
}
