/*
 * Hands back the one serializer it was built with; two providers are equal when their serializers
 * are equal.
 */
package serialization.typeargs

import serialization.KSerializer

public class ConstantSerializerProvider(public val serializer: KSerializer<*>) : SerializerProvider() {
    /**
     * The type-argument serializers are ignored, so any list gives the same result.
     */
    override fun serializerFor(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> {
        return serializer
    }

    override fun equals(other: Any?): Boolean {
        return other is ConstantSerializerProvider && other.serializer == serializer
    }

    override fun hashCode(): Int = serializer.hashCode()
}
