/*
 * Reads and writes EntryValueDto as a two-element structure: a Long scaleId at index 0 and a Float
 * value at index 1. Decoding accepts the elements in any order, marks each one in a bitmask and
 * rejects input that lacks either of them. Encoding always writes both elements in index order.
 */
package app.backup

import backup.EntryValueDto

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Manual serializer for EntryValueDto.
 */

@OptIn(InternalSerializationApi::class)
object EntryValueDtoSerializer : GeneratedSerializer<EntryValueDto> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.torrolin.elratro.backup.EntryValueDto") {
            element("scaleId", Long.serializer().descriptor)
            element("value", Float.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): EntryValueDto {
        val input = decoder.beginStructure(descriptor)
        // Bit 0x1 marks scaleId and 0x2 marks value; both locals stay 0 until their element is
        // decoded.
        var seen = 0
        var scaleId = 0L
        var value = 0f
        var done = false

        // Any index other than 0 or 1 raises SerializationException; a repeated element overwrites
        // the earlier value.
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    scaleId = input.decodeLongElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    value = input.decodeFloatElement(descriptor, 1)
                    seen = seen or 0x2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Both fields are required
        if ((seen and 0x3) != 0x3) {
            // If only scaleId arrived, seen is 0x1, which masks to 0x1 rather than 0x3, so
            // decoding fails here.
            throwMissingFieldException(seen, 0x3, descriptor)
        }

        return EntryValueDto(value, scaleId)
    }

    override fun serialize(encoder: Encoder, value: EntryValueDto) {
        val output = encoder.beginStructure(descriptor)
        // Element indexes here must stay in step with the descriptor and with childSerializers.
        output.encodeLongElement(descriptor, 0, value.scaleId)
        output.encodeFloatElement(descriptor, 1, value.value)
        output.endStructure(descriptor)
    }

    /**
     * Primitive serializers for scaleId and value.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Long.serializer(), Float.serializer())
}
