/*
 * Lists the four WebSocket connection states, from not yet connected through open and closing to
 * closed.
 */
package websocket;

public enum ReadyState {
    NOT_YET_CONNECTED, OPEN, CLOSING, CLOSED;
}
