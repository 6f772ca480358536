/*
 * Provides one shared 16:9 aspect ratio, created when the class loads.
 */
package D;

import android.util.Rational;

public abstract class DefaultAspectRatio {
    public static final Rational DEFAULT_ASPECT_RATIO;

    static {
        DEFAULT_ASPECT_RATIO = new Rational(16, 9);
    }
}
