/*
 * Gives each instance one final Object that callers can synchronize on.
 */
package app.bridge2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class SyncLock {

    public final Object lock = new Object();

    public SyncLock(){
        new LinkedHashMap<>();
        new LinkedHashSet<>();
    }

}
