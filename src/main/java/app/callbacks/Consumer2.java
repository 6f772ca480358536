/*
 * Single-method callback that is handed a Supplier it can pull values from.
 */
package app.callbacks;

public interface Consumer2 {
    void accept2(Supplier supplier);
}
