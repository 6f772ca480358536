/*
 * Thin subclass that passes a ReactContext and an int straight to the ScreenEventEmitterHolder
 * constructor.
 */
package app.reactnative;

import app.screens.ScreenEventEmitterHolder;

import com.facebook.react.bridge.ReactContext;

public final class ReactContextView extends ScreenEventEmitterHolder {
    public ReactContextView(ReactContext reactContext, int i) {
        super(reactContext, i);
    }
}
