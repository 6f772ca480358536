/*
 * STAND-IN (stubs/): the C++ side of React Native's native maps (folly::dynamic in libreactnativejni), which can't
 * load on this JVM. Robolectric shadows keep a map's entries in Java: WritableNativeMap's put* methods store them
 * (a nested map as the native map putMap hands over), and ReadableNativeMap's importKeys/importValues/importTypes
 * hand them back, so React Native's own Java code (getString, getMap, toHashMap, ...) reads what the app wrote.
 * Numbers are kept as doubles, as JavaScript has them.
 */
package nativeruntime;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class NativeMapRuntime {
  private NativeMapRuntime() {}

  @Implements(ReadableNativeMap.class)
  public static class ShadowReadableNativeMap {
    protected final Map<String, Object> entries = new LinkedHashMap<>();

    @Implementation
    protected String[] importKeys() {
      return entries.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
      return entries.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
      return entries.values().stream().map(NativeMapRuntime::typeOf).toArray();
    }
  }

  @Implements(WritableNativeMap.class)
  public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
    @Implementation
    protected void putBoolean(String key, boolean value) {
      entries.put(key, value);
    }

    @Implementation
    protected void putDouble(String key, double value) {
      entries.put(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
      entries.put(key, (double) value);
    }

    @Implementation
    protected void putLong(String key, long value) {
      entries.put(key, (double) value);
    }

    @Implementation
    protected void putNull(String key) {
      entries.put(key, null);
    }

    @Implementation
    protected void putString(String key, String value) {
      entries.put(key, value);
    }

    @Implementation
    protected void putNativeMap(String key, ReadableNativeMap value) {
      entries.put(key, value);
    }
  }

  private static ReadableType typeOf(Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof ReadableMap) return ReadableType.Map;
    if (value instanceof ReadableArray) return ReadableType.Array;
    return ReadableType.String;
  }
}
