/*
 * STAND-IN (stubs/): React Native's native runtime (libreactnative, Hermes, fbjni) on this JVM.
 *
 * React Native's native libraries are built for Android devices and can't load on the JVM that runs Robolectric,
 * and Robolectric gives the app no nativeLibraryDir. These Robolectric shadows replace only that native part:
 *  - SoLoader: init() keeps the application context (the real init(Context, ExternalSoMapping) still runs and
 *    stores the app's so-mapping) and loadLibrary() records the library name instead of mapping a .so file;
 *  - the C++ feature-flag store, which keeps the provider that Java overrides it with and answers from it, is
 *    React Native's own Java-side accessor here;
 *  - the JNI constructors (initHybrid) hand back an empty HybridData, as the C++ peer's handle.
 * Every other JNI method of the com.facebook packages runs as Robolectric's no-op native (robolectric.properties
 * instruments those packages): no JavaScript runs. Everything else is React Native's real Java code.
 */
package nativeruntime;

import android.content.Context;
import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.react.runtime.hermes.HermesInstance;
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.nativeloader.NativeLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

public final class ReactNativeRuntime {
  private ReactNativeRuntime() {}

  @Implements(SoLoader.class)
  public static class ShadowSoLoader {
    private static final List<String> loadedLibraries = Collections.synchronizedList(new ArrayList<>());
    private static Context applicationContext;

    @Implementation
    protected static void init(Context context, int flags) {
      applicationContext = context.getApplicationContext();
      NativeLoader.initIfUninitialized(new NativeLoaderToSoLoaderDelegate());
      ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
    }

    @Implementation
    protected static boolean isInitialized() {
      return applicationContext != null;
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
      return loadLibrary(shortName, 0);
    }

    @Implementation
    protected static boolean loadLibrary(String shortName, int loadFlags) {
      if (loadedLibraries.contains(shortName)) {
        return false;
      }
      loadedLibraries.add(shortName);
      return true;
    }

    /** The libraries the app asked SoLoader for, in order. */
    public static List<String> loadedLibraries() {
      return new ArrayList<>(loadedLibraries);
    }

    @Resetter
    public static void reset() {
      loadedLibraries.clear();
      applicationContext = null;
    }
  }

  @Implements(HermesInstance.class)
  public static class ShadowHermesInstance {
    @Implementation
    protected static HybridData initHybrid(boolean allocInOldGenBeforeTTI) {
      return new HybridData();
    }
  }

  @Implements(ComponentFactory.class)
  public static class ShadowComponentFactory {
    @Implementation
    protected static HybridData initHybrid() {
      return new HybridData();
    }
  }
}
