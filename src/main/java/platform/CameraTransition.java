/*
 * Describes a camera transition by its bounds, its x and y scale, and the start and end animations
 * built for a given CameraBindingTarget.
 */
package platform;

import async.PostHogSendCoroutineScope;

import app.paging.CameraBindingTarget;

import android.graphics.Rect;

public interface CameraTransition {
    Rect getBounds();

    float getScaleX();

    float getScaleY();

    PostHogSendCoroutineScope getStartAnimation(CameraBindingTarget cameraBindingTarget);

    PostHogSendCoroutineScope getEndAnimation(CameraBindingTarget cameraBindingTarget);
}
