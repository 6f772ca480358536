/*
 * Single shared instance of a BufferCodec subclass that adds no members.
 */
package app.chat;

import app.codec.BufferCodec;

public final class ChatDefaults extends BufferCodec {
    public static final ChatDefaults INSTANCE = new ChatDefaults();
}
