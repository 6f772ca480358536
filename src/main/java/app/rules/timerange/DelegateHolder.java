package app.rules.timerange;

import app.conversation.InMemoryDataSource;

/**
 * Holds one InMemoryDataSource, set at construction and exposed as a final field.
 */
public final class DelegateHolder {
    public final InMemoryDataSource inner;

    public DelegateHolder(InMemoryDataSource inner) {
        this.inner = inner;
    }
}
