/*
 * Holds the suspended state of KeyStoreProvider.readCache: the resume label, a map and the last
 * result. On resume, invokeSuspend stores the incoming value, sets label's sign bit and calls
 * readCache again with itself, so the read continues from its saved point.
 */
package conversation.cache;

import app.delegates.KeyStoreProvider;

import continuations.CallbackOptions;

import java.util.Map;

public final class CacheReadContinuation extends CallbackOptions {
    public int label;
    public Map map;
    public Object result;
    public final KeyStoreProvider provider;

    public CacheReadContinuation(KeyStoreProvider cacheManager, CallbackOptions completion) {
        super(completion);
        provider = cacheManager;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit marks this as a resumed call, while the low bits keep the resume point.
        this.label |= Integer.MIN_VALUE;
        return provider.readCache(this);
    }
}
