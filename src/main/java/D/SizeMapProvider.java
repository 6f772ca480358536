package D;

import I.SizeRequest;

import java.util.Map;

/**
 * Declares one call that builds a raw, untyped Map from a size request.
 */
public interface SizeMapProvider {
    Map buildSizeMap(SizeRequest request);
}
