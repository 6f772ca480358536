/*
 * An empty holder class whose only member is its shared instance.
 */
package com.microblink.blinkid.core.ping.util;

public final class SdkInitStartProxyFlags {
    public static final SdkInitStartProxyFlags instance = new SdkInitStartProxyFlags();

    private SdkInitStartProxyFlags() {
    }
}
