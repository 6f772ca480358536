/*
 * Passes an int and an Android Size up to W, and makes f return the one shared future h_2.X on
 * every call.
 */
package R;

import V.W;

import runnables.h_2;

import android.util.Size;

import com.google.common.util.concurrent.ListenableFuture;

public final class SizedFutureWrapper extends W {
    @Override
    public final ListenableFuture f() {
        return h_2.X;
    }

    public SizedFutureWrapper(int i, Size size) {
        super(i, size);
    }
}
