/*
 * Implements j2.z_2 by storing a single int key given at construction.
 */
package app.theme;

public final class KeyHolder implements j2.z_2 {
    public final int key;

    public KeyHolder(int i) {
        this.key = i;
    }
}
