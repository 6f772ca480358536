/*
 * Reads a device instance ID from Firebase or Play services through reflection, so neither library
 * is needed at compile time. It also stores a chosen ID in the device-info module's shared
 * preferences. The two getters let reflective exceptions propagate, so callers decide what happens
 * when a library is absent.
 */
package deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.learnium.RNDeviceInfo.RNDeviceModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceIdProvider {
    public final Context context;

    public InstanceIdProvider(ReactApplicationContext reactContext) {
        this.context = reactContext;
    }

    /**
     * Calls the static no-argument getInstance, then getId on the object it returns.
     */
    public static String getFirebaseInstanceId() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
        Method declaredMethod = cls.getDeclaredMethod("getInstance", new Class[0]);
        Object invoke = declaredMethod.invoke(null, new Object[0]);
        Method method = invoke.getClass().getMethod("getId", new Class[0]);
        return (String) method.invoke(invoke, new Object[0]);
    }

    public final String getGmsInstanceId() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("com.google.android.gms.iid.InstanceID");
        Method declaredMethod = cls.getDeclaredMethod("getInstance", Context.class);
        // Passes the application context instead of the React context held here.
        Object invoke = declaredMethod.invoke(null, this.context.getApplicationContext());
        Method method = invoke.getClass().getMethod("getId", new Class[0]);
        return (String) method.invoke(invoke, new Object[0]);
    }

    public final void saveInstanceId(String instanceId) {
        SharedPreferences.Editor editor = RNDeviceModule.getRNDISharedPreferences(this.context).edit();
        editor.putString("instanceId", instanceId);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        editor.apply();
    }
}
