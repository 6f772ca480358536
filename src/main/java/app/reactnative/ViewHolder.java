/*
 * Holds one ViewDelegate, fixed at construction because the field is final.
 */
package app.reactnative;

public final class ViewHolder {
    public final ViewDelegate delegate;

    public ViewHolder(ViewDelegate viewDelegate) {
        this.delegate = viewDelegate;
    }
}
