/*
 * One shared instance of a SessionHandler subclass that adds no members.
 */
package app.bridge2;

public final class EmptySessionHandler extends SessionHandler {
    public static final EmptySessionHandler INSTANCE = new EmptySessionHandler();

}
