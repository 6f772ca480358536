/*
 * Provides material3 c_2 styles. surfaceStyle returns the shared defaultSurfaceStyle only when
 * f2.f_2.b(NaN, NaN) holds and the colour equals r1.r_2.h by r1.r_2.c; otherwise it returns a new
 * c_2(j, true).
 */
package app.theme;

public abstract class SurfaceDefaults {
    public static final U0.t_2 surfaceColorTokens = new U0.t_2(new P4.g_2(10));
    public static final androidx.compose.material3.c_2 defaultSurfaceStyle;

    static {
        long h = r1.r_2.h;
        defaultSurfaceStyle = new androidx.compose.material3.c_2(h, true);
        new androidx.compose.material3.c_2(h, false);
    }

    public static androidx.compose.material3.c_2 surfaceStyle(int i, long j) {
        // Flag value 4 discards j in favour of r1.r_2.h.
        if ((i & 4) != 0) {
            j = r1.r_2.h;
        }
        return ((f2.f_2.b(Float.NaN, Float.NaN)) && r1.r_2.c(j, r1.r_2.h)) ? defaultSurfaceStyle : new androidx.compose.material3.c_2(j, true);
    }
}
