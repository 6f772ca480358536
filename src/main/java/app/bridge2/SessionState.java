/*
 * Immutable triple tying a RequestOpen to an ActiveCamera and a TriggerGuard; it defines no
 * equals, so comparisons are by identity.
 */
package app.bridge2;

import app.concurrent.TriggerGuard;

public final class SessionState {
    public final RequestOpen camera;
    public final ActiveCamera config;
    public final TriggerGuard token;

    public SessionState(RequestOpen camera, ActiveCamera config, TriggerGuard token) {
        this.camera = camera;
        this.config = config;
        this.token = token;
    }
}
