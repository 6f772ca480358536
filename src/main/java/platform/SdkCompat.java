/*
 * Static wrappers over version-specific Android calls cover SDK extension queries, historical
 * process exit reasons, and window and status-bar appearance settings.
 */
package platform;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;
import android.view.Window;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class SdkCompat {
    /**
     * The body is empty, so a call only forces this class to load and initialize.
     */
    public static void ensureInitialized() {
    }

    public static int getExtensionVersion31() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static List getHistoricalExitReasons(ActivityManager am) {
        // A null package with pid 0 and max 0 asks for all recorded exit reasons of the calling
        // package.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void fitSystemWindows(Window window) {
        // Passing true keeps content inside the system bar insets; drawBehindSystemWindows passes
        // false.
        window.setDecorFitsSystemWindows(true);
    }

    // 8 is the light status bar appearance flag.
    public static void enableLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }

    public static int getPlatformExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static void drawBehindSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void disableLightStatusBars(WindowInsetsController controller) {
        // With mask 8 and value 0, only the light status bar flag is cleared and other appearance
        // bits stay as they were.
        controller.setSystemBarsAppearance(0, 8);
    }
}
