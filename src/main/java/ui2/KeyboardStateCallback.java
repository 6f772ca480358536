/*
 * Turns six-argument callbacks into keyboard events. When the tracked state has a focused text
 * input, it refreshes that state and sends React an event carrying the host view ID, the input ID
 * and the keyboard values.
 */
package ui2;

import android.widget.EditText;

import com.facebook.react.uimanager.G_2;

import dispatch.EventSender;

import events.KeyboardEvent;
import events.KeyboardEventData;

import functions.Function6;

import runtime.Unit;

import views.HostView;

public final class KeyboardStateCallback implements Function6 {
    public final KeyboardState state;

    public KeyboardStateCallback(KeyboardState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        // Arguments arrive as two integers, then four doubles. Any other types fail these casts
        // with a ClassCastException.
        int intValue = (Integer) p1;
        int intValue2 = (Integer) p2;
        double doubleValue = (Double) p3;
        double doubleValue2 = (Double) p4;
        double doubleValue3 = (Double) p5;
        double doubleValue4 = (Double) p6;
        KeyboardState keyboardState = this.state;
        EditText editText = (EditText) keyboardState.focusedInput;
        HostView view = (HostView) keyboardState.view;
        if (editText != null) {
            // Runs before surfaceId is read, so the event takes whatever value refresh leaves
            // there.
            keyboardState.refresh();
            G_2 reactContext = (G_2) keyboardState.context;
            view.getId();
            final int i = keyboardState.surfaceId;
            final int id = view.getId();
            final int id2 = editText.getId();
            // The data takes the four doubles first and the two integers last, the reverse of
            // their argument order.
            final KeyboardEventData eventData = new KeyboardEventData(id2, doubleValue, doubleValue2, doubleValue3, doubleValue4, intValue, intValue2);

            EventSender.send(reactContext, new KeyboardEvent(eventData, i, id, 1));
        }
        // Returns Unit whether or not an event was sent. With no focused input, nothing else
        // happens.
        return Unit.INSTANCE;
    }
}
