/*
 * Success case of SurfaceMapResult, holding a deferred map and an output surface map typed as
 * Object, each compared by its own equals.
 */
package app.bridge2;

import java.util.Map;

public final class SuccessDeferredMap implements SurfaceMapResult {
    public final Object deferred;
    public final Object outputSurfaceMap;

    /**
     * Accepts Map parameters but stores them as Object, so readers must cast them back.
     */
    public SuccessDeferredMap(Map deferred, Map outputSurfaceMap) {
        this.deferred = deferred;
        this.outputSurfaceMap = outputSurfaceMap;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SuccessDeferredMap)) return false;
        SuccessDeferredMap that = (SuccessDeferredMap) other;
        if (!this.deferred.equals(that.deferred)) return false;
        return this.outputSurfaceMap.equals(that.outputSurfaceMap);
    }

    @Override
    public final int hashCode() {
        // The hash is the deferred map's hash times 31 plus the surface map's hash, so hashes 1
        // and 4 give 35.
        int h = this.deferred.hashCode() * 31;
        return this.outputSurfaceMap.hashCode() + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Success(deferred=");
        sb.append(this.deferred);
        sb.append(", outputSurfaceMap=");
        sb.append(this.outputSurfaceMap);
        sb.append(')');
        return sb.toString();
    }
}
