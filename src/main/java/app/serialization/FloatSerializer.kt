/*
 * Serializes Float by calling the encoder's and decoder's primitive float methods directly, and
 * reuses the built-in Float serializer's descriptor so formats treat it as the standard primitive.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FloatSerializer : KSerializer<Float> {
    // Primitive descriptor named "kotlin.Float" of kind FLOAT
    override val descriptor: SerialDescriptor = Float.serializer().descriptor

    override fun deserialize(decoder: Decoder) = decoder.decodeFloat()

    override fun serialize(encoder: Encoder, value: Float) = encoder.encodeFloat(value)
}
