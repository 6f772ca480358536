/*
 * Static helpers, each forwarding to one Android framework constructor or setter: camera input
 * configurations, picture-in-picture auto-enter, ContentInfo builders and scroll-capture targets.
 */
package app.bridge2;

import android.app.PictureInPictureParams;
import android.content.ClipData;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.params.InputConfiguration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;

import androidx.compose.ui.platform.AndroidComposeView;

import java.util.ArrayList;

public abstract class CameraConfigFactory {
    /**
     * Empty body; calling it has no effect.
     */
    public static void noOp() {}

    /**
     * The parameter order is format then inputs, but the framework constructor receives inputs
     * first and format second.
     */
    public static InputConfiguration newInputConfiguration(int format, ArrayList inputs) {
        return new InputConfiguration(inputs, format);
    }

    public static void setAutoEnterEnabled(PictureInPictureParams.Builder builder, boolean autoEnterEnabled) {
        builder.setAutoEnterEnabled(autoEnterEnabled);
    }

    /**
     * Returns a fresh builder; the three setters below change it in place and return nothing.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * Builds the target from the Compose view plus the given rect, point and callback, passed
     * through unchanged and in the same order.
     */
    public static ScrollCaptureTarget newScrollCaptureTarget(
            AndroidComposeView androidComposeView,
            Rect rect,
            Point point,
            ScrollCaptureCallback scrollCaptureCallback) {
        return new ScrollCaptureTarget(androidComposeView, rect, point, scrollCaptureCallback);
    }
}
