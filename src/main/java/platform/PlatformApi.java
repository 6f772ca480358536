/*
 * Static wrappers forward their arguments to single newer Android platform calls: broadcast
 * identity sharing and sending, surface sync groups, audio track context, layout drawing with
 * highlights, and surface lifecycle.
 */
package platform;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.Layout;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import java.util.List;

public abstract class PlatformApi {
    public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static SurfaceSyncGroup createSurfaceSyncGroup() {
        // Every call creates a new sync group under this fixed name.
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    public static void sendBroadcastWithOptions(Context context, Intent intent, Bundle options) {
        // A null receiver permission means receivers need no permission to get this broadcast.
        context.sendBroadcast(intent, null, options);
    }

    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void drawLayout(Layout layout, Canvas canvas, List lines, List cursor, Path path, Paint selectedPaint) {
        // Per the Layout.draw signature, the two lists are highlight paths and their paints, and
        // the final 0 is the vertical cursor offset.
        layout.draw(canvas, lines, cursor, path, selectedPaint, 0);
    }

    public static void setSurfaceLifecycle(SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }
}
