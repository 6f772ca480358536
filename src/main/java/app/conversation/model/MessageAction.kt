package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable
sealed class MessageAction(
    // Written as element 0 under this name; "type" is the class discriminator of the subclasses.
    @SerialName("messageActionType")
    val type: ActionType,
) {
    abstract val id: String

    /**
     * The action's type name; Buy returns its id instead, so each buy action is distinct.
     */
    open fun getTypeName(): String = type.name

    companion object {
        /**
         * Holds one lazy serializer per encoded field. Index 0 is the type field, which write relies
         * on. PUBLICATION mode: racing first calls may each run the initializer, but only one value
         * is published.
         */
        @JvmField
        val cachedSerializers: Array<Lazy<KSerializer<*>>> =
            arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION) { ActionType.serializer() })

        /**
         * Writes only the type field, as element 0 of the descriptor. getTypeName is not encoded here.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun write(messageAction: MessageAction, compositeEncoder: CompositeEncoder, descriptor: SerialDescriptor) {
            compositeEncoder.encodeSerializableElement(descriptor, 0, cachedSerializers[0].value as KSerializer<ActionType>, messageAction.type)
        }
    }
}
