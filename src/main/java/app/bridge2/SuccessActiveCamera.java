/*
 * Success case of CameraOpenResult, pairing an ActiveCamera with a TriggerGuard token; it is
 * compared and hashed by both fields.
 */
package app.bridge2;

import app.concurrent.TriggerGuard;

public final class SuccessActiveCamera implements CameraOpenResult {
    public final ActiveCamera activeCamera;
    public final TriggerGuard token;

    public SuccessActiveCamera(ActiveCamera activeCamera, TriggerGuard token) {
        this.activeCamera = activeCamera;
        this.token = token;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SuccessActiveCamera)) return false;
        SuccessActiveCamera that = (SuccessActiveCamera) other;
        if (!this.activeCamera.equals(that.activeCamera)) return false;
        return this.token.equals(that.token);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the camera's hash plus the token's hash, so hashes 2 and 5 give 67.
        int h = 31 * this.activeCamera.hashCode();
        return this.token.hashCode() + h;
    }

    @Override
    public final String toString() {
        // Prints as Success(activeCamera=..., token=...); the label does not name the class, so
        // logs show only Success.
        StringBuilder sb = new StringBuilder("Success(activeCamera=");
        sb.append(this.activeCamera);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(')');
        return sb.toString();
    }
}
