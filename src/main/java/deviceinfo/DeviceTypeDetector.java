/*
 * Classifies the device as a number. It returns 3 for television-style devices, otherwise 1 or 2
 * from the smallest screen width. When that width is undefined, it falls back to the physical
 * screen diagonal, and returns 4 when nothing decides.
 */
package deviceinfo;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;

public final class DeviceTypeDetector {
    public final Context context;

    public DeviceTypeDetector(ReactApplicationContext reactContext) {
        this.context = reactContext;
    }

    public final int getDeviceType() {
        Context context = this.context;
        // Checked before any screen measurement, so such devices report 3 whatever their size.
        if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            return 3;
        }

        UiModeManager uimodesvc = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uimodesvc != null && uimodesvc.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 3;
        }

        // Width in dp of the shorter screen side. For example, 411 gives 1, while 600 or more
        // gives 2.
        int smallestScreenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;

        int deviceType;
        if (smallestScreenWidthDp == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            deviceType = 4; // Unknown
        } else if (smallestScreenWidthDp >= 600) {
            deviceType = 2; // Tablet
        } else {
            deviceType = 1; // Handset
        }

        if (deviceType == 4) { // Unknown
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (wm != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                Display d = wm.getDefaultDisplay();

                d.getRealMetrics(metrics);

                // Pixels divided by dots per inch give each side in inches, and the diagonal
                // follows from Pythagoras. For example, 1080x2400 at 420 dpi gives about 2.57 by
                // 5.71 inches and a 6.27-inch diagonal, so the type is 1.
                double x = (double) metrics.widthPixels / metrics.xdpi;
                double y = (double) metrics.heightPixels / metrics.ydpi;

                double screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

                // Diagonals below 3 or above 18 inches leave the type at 4, as does a missing
                // window service.
                if (screenInches >= 3.0 && screenInches <= 6.9) {
                    deviceType = 1; // Handset
                } else if (screenInches > 6.9 && screenInches <= 18.0) {
                    deviceType = 2; // Tablet
                }
            }
        }

        return deviceType;
    }
}
