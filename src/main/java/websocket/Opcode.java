/*
 * Names the six WebSocket frame opcodes this package distinguishes, data frames first and then the
 * control frames.
 */
package websocket;

public enum Opcode {
    CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING;
}
