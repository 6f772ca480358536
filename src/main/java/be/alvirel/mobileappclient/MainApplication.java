package be.alvirel.mobileappclient;

import app.background.voidUnits;

import fonts.FontRegistry;

import runtime.LazyComponent;

import config.AppFlags;

import android.app.Application;

import app.miraren.core.utility.h_2;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import java.io.IOException;

public final class MainApplication extends Application implements ReactApplication {
  public static final int STABILITY;

  public final LazyComponent reactHost = h_2.E(new voidUnits(12, this));

  static {
    STABILITY = 0;
  }

  @Override
  public final ReactHost getReactHost() {
    return (ReactHost) this.reactHost.getValue();
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    FontRegistry options = FontRegistry.instance;
    options.addCustomFont(this, "DM Sans", 2131296256);
    options.addCustomFont(this, "Inter", 2131296275);
    options.addCustomFont(this, "Open Sans", 2131296294);

    try {
      OpenSourceMergedSoMapping sharedCoreFilterController = OpenSourceMergedSoMapping.a;
      boolean soLoaderFlag = SoLoader.a;
      synchronized (SoLoader.class) {
        SoLoader.o = sharedCoreFilterController;
      }
      SoLoader.init(this, 0);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    DefaultNewArchitectureEntryPoint.load();
    AppFlags.entryPointLoaded = true;
  }
}
