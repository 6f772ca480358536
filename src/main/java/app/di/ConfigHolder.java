/*
 * Holds one MessageSource, set at construction and never replaced.
 */
package app.di;

import app.bridge2.MessageSource;

public final class ConfigHolder {
    public final MessageSource config;

    public ConfigHolder(MessageSource config) {
        this.config = config;
    }
}
