/*
 * Shared camera defaults: a 320 by 240 preview size and a ViewOption built with false, both
 * created once when the class loads.
 */
package D;

import Y.ViewOption;

import android.util.Size;

public abstract class CameraDefaults {

    public static final Size DEFAULT_PREVIEW_SIZE;


    public static final ViewOption DEFAULT_OPTION;

    static {
        DEFAULT_PREVIEW_SIZE = new Size(320, 240);
        DEFAULT_OPTION = new ViewOption(false);
    }
}
