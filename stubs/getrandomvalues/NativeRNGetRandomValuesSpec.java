/*
 * STAND-IN (stubs/): the codegen output that react-native-get-random-values (npm; a new-architecture-only package)
 * expects from React Native's codegen, which this build does not run: the base class of its native module, declaring
 * the one synchronous method its JavaScript spec names. The module itself is the real package's, fetched by the build.
 */
package org.linusu;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeRNGetRandomValuesSpec extends ReactContextBaseJavaModule implements TurboModule {
  public NativeRNGetRandomValuesSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getRandomBase64(double byteLength);
}
