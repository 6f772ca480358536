/*
 * STAND-IN (stubs/): the native part of react-native-nitro-modules (libNitroModules, C++ built with the NDK for
 * Android devices), which can't load on the JVM that runs Robolectric. This Robolectric shadow replaces only its
 * loading: JNIOnLoad.initializeNativeNitro() marks Nitro as loaded instead of loading the .so file. The package's
 * JNI methods run as Robolectric's no-op natives (robolectric.properties instruments com.margelo); its Kotlin and
 * Java code is the real package's, fetched from npm by the build.
 */
package nativeruntime;

import com.margelo.nitro.JNIOnLoad;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(JNIOnLoad.class)
public final class NitroRuntime {
  private static boolean loaded;

  @Implementation
  protected static synchronized void initializeNativeNitro() {
    loaded = true;
  }

  /** Whether the app's code asked for Nitro's native library. */
  public static synchronized boolean loaded() {
    return loaded;
  }

  @Resetter
  public static synchronized void reset() {
    loaded = false;
  }
}
