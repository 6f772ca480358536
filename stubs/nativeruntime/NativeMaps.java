/*
 * STAND-IN (stubs/): React Native's native map and array storage (WritableNativeMap/WritableNativeArray keep their
 * entries in libreactnativejni's C++ peer) on this JVM.
 *
 * With the native runtime stood in (ReactNativeRuntime.java), the native maps' put and read methods are no-ops, so
 * a map built for an event would arrive empty. This Robolectric shadow makes Arguments hand out React Native's own
 * Java-backed maps and arrays (JavaOnlyMap, JavaOnlyArray), which keep what is put in them.
 */
package nativeruntime;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class NativeMaps {
  private NativeMaps() {}

  @Implements(Arguments.class)
  public static class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
      return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
      return new JavaOnlyArray();
    }
  }
}
