/*
 * Single-method source whose get returns an untyped Object to the caller.
 */
package app.callbacks;

public interface Supplier {
    Object get();
}
