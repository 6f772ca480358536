package app.codec

/** Base of the messaging screens' codec singletons (app.chat.ChatDefaults). */
abstract class BufferCodec
