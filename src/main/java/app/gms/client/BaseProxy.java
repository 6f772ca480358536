/*
 * Abstract base that joins StubBase with ProxyInterface and exposes a DEFAULT_FLAGS constant of 0.
 */
package app.gms.client;

import app.holder.StubBase;

public abstract class BaseProxy extends StubBase implements ProxyInterface {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
