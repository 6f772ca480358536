/*
 * Implements r1.s_2 by returning, from a(), the b field of the wrapped material3 c_2 style.
 */
package app.theme;

public final class ColorProvider implements r1.s_2 {
    public final androidx.compose.material3.c_2 style;

    public ColorProvider(androidx.compose.material3.c_2 style) {
        this.style = style;
    }

    @Override
    public final long a() {
        return this.style.b;
    }
}
