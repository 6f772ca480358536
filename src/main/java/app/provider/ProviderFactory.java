/*
 * Acts as a zero-argument function whose result depends only on the integer fixed at construction.
 * invoke switches on that id and, for each id, builds an object, looks up a method by reflection,
 * returns a constant or calls a static accessor. Several ids share an outcome, and the instance
 * holds no state besides the id.
 */
package app.provider;

import serialization.SerializerWrapper;
import serialization.ElementSerializer;

import runtime.StateHolder;

import defaults.Defaults;

import diskcache.SizedDiskCache;

import core.Unit;
import core.LazyComponent;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.StatFs;
import android.text.StaticLayout;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;

import screens.LayoutHelperState;

import com.facebook.react.bridge.UiThreadUtil;
import com.microblink.blinkid.ux.BlinkIdCameraScanningScreenKt;
import com.microblink.blinkid.ux.ScanningUxKt;
import com.microblink.blinkid.ux.camera.compose.CameraComposeKt;
import com.microblink.blinkid.ux.components.ErrorDialogKt;
import com.microblink.blinkid.ux.components.HelpScreensKt;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;

import java.io.File;
import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import storage.StorageRoots;
import storage.MediaLoader;
import storage.StoragePath;

import logging.LogTags;

import app.text.linkify.AbstractTextDecoder;

import database.DatabaseWrapper;

/** Produces one of several values, selected by the id given at construction. */
public final class ProviderFactory implements Function0 {
    /**
     * Picks the branch that invoke takes, and since it is final, one instance always yields the
     * same kind of value.
     */
    public final int id;

    public ProviderFactory(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.id;
        // Starting as null lets the reflective branches return null when their lookup fails.
        Method method = null;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                // Id 0 never yields a value, because every call throws.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 1:
                try {
                    // Gives the public Builder method that takes a boolean, or null when getMethod
                    // throws because the platform lacks it.
                    method = StaticLayout.Builder.class.getMethod("setUseBoundsForWidth", Boolean.TYPE);
                } catch (ReflectiveOperationException unused) {
                }
                return method;
            case 2: {
                int tag = LogTags.DEFAULT;
                return unit;
            }
            case 3:
                return Defaults.VALUE;
            case 4: {
                int tag = LogTags.DEFAULT;
                return unit;
            }
            case 5:
                MediaLoader loader = StorageRoots.DEFAULT_LOADER;
                StoragePath cacheDir = StorageRoots.CACHE_ROOT.resolve("coil3_disk_cache");
                // The 10 MiB fallback (10 × 1024 × 1024) stays in effect if creating the directory
                // or querying the file system throws.
                long maxSize = 10485760;
                try {
                    File file = cacheDir.toFile();
                    file.mkdir();
                    // Total bytes are block count times block size, so 1,000,000 blocks of 4096
                    // bytes give 4,096,000,000 bytes, and 2% of that, 81,920,000, already lies
                    // inside the bounds and is used as is.
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    // 2% of the volume, kept between 10 MiB and 250 MiB
                    maxSize = AbstractTextDecoder.coerceInLong((long) (0.02d * (statFs.getBlockCountLong() * statFs.getBlockSizeLong())), 10485760, 262144000);
                } catch (Exception unused) {
                }
                // Each call builds a new cache object from the computed size, the default loader
                // and the resolved directory.
                return new SizedDiskCache(maxSize, loader, cacheDir);
            case 6: {
                int tag = LogTags.DEFAULT;
                return unit;
            }
            case 7:
                try {
                    // The lookup asks for a method with no parameters, and setAccessible lets
                    // callers invoke it whatever its access level. Any Throwable from either step
                    // gives null instead.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable unused) {
                    return null;
                }
            case 8:
                try {
                    // Takes the session getter from the lazily initialised DatabaseWrapper field,
                    // whose return type is then searched for the four-argument beginTransaction.
                    Method sessionGetter = (Method) ((Lazy) DatabaseWrapper.SESSION_METHOD).getValue();
                    if (sessionGetter != null) {
                        Class<?> returnType = sessionGetter.getReturnType();
                        if (returnType != null) {
                            method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable unused) {
                }
                // Stays null if the getter is null, its return type is null or any lookup throws.
                return method;
            case 9:
                LayoutHelperState layoutState = ScreenDummyLayoutHelper.z0;
                // The helper's static field is only read, and the result is a fixed message
                // string.
                return "[RNScreens] ReactContext missing in onHostResume! This should not happen.";
            case 10:
                // Ids 10 and 28 both wrap the ElementSerializer singleton with 0 as the second
                // argument, and each call makes a new wrapper.
                return new SerializerWrapper(ElementSerializer.INSTANCE, 0);
            case 11:
                LazyComponent lazyComponent = BackportedFixQuirk.a;
                // A new QuirkState is made on every call, after the quirk's static field is read.
                return new camera.QuirkState();
            case 12:
                // Id 12 returns a created model, while id 13 returns that model's serializer from
                // its companion.
                return model.SerializableModel.create();
            case 13:
                return model.SerializableModel.Companion.serializer();
            case 14:
                // Ids 14 through 25 each return whatever their named static accessor produces.
                return UiThreadUtil.a();
            case 15:
                return BlinkIdCameraScanningScreenKt.j();
            case 16:
                return ScanningUxKt.e();
            case 17:
                return CameraComposeKt.b();
            case 18:
                return CameraComposeKt.k();
            case 19:
                return ErrorDialogKt.l();
            case 20:
                return ErrorDialogKt.m();
            case 21:
                return ErrorDialogKt.i();
            case 22:
                return ErrorDialogKt.h();
            case 23:
                return ErrorDialogKt.k();
            case 24:
                return HelpScreensKt.e();
            case 25:
                return HelpScreensKt.l();
            case 26: {
                int tag = LogTags.DEFAULT;
                return unit;
            }
            case 27:
                StateHolder stateHolder = composition.CompositionDefaults.STATE;
                return composition.CompositionValues.DEFAULT;
            case 28:
                return new SerializerWrapper(ElementSerializer.INSTANCE, 0);
            // Any id without its own case, such as a negative one or one above 28, lands here and
            // returns Unit just as ids 2, 4, 6 and 26 do.
            default: {
                int tag = LogTags.DEFAULT;
                return unit;
            }
        }
    }
}
