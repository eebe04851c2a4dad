/*
 * Custom kotlinx.serialization serializer that maps the eleven ScaleDto properties to indexed
 * descriptor elements. serialize writes the nine required elements in index order, and writes the
 * two optional ones only when they differ from their defaults or the format asks for defaults.
 * deserialize accepts elements in any order and records each one in a bitmask. It rejects unknown
 * indices and fails when any required element is absent.
 */
package backup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object ScaleDtoSerializer : KSerializer<ScaleDto> {
    /**
     * Element indices follow declaration order here, from id at 0 to defaultValue at 10.
     * serialize, deserialize and the seen bits all hard-code those indices, so adding or
     * reordering an element means changing all three.
     */
    override val descriptor =
        buildClassSerialDescriptor("com.torrolin.elratro.backup.ScaleDto") {
            element<Long>("id")
            element<String>("name")
            element<Int>("minValue")
            element<Int>("maxValue")
            element<Float>("step")
            element<Int>("colorArgb")
            element<Boolean>("isBuiltIn")
            element<Boolean>("archived")
            element<Int>("sortOrder")
            // Optional elements may be absent on input, in which case deserialize keeps false for
            // inverted and null for defaultValue.
            element<Boolean>("inverted", isOptional = true)
            element<Float?>("defaultValue", isOptional = true)
        }

    override fun serialize(
        encoder: Encoder,
        value: ScaleDto,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeLongElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.name)
            encodeIntElement(descriptor, 2, value.minValue)
            encodeIntElement(descriptor, 3, value.maxValue)
            encodeFloatElement(descriptor, 4, value.step)
            encodeIntElement(descriptor, 5, value.colorArgb)
            encodeBooleanElement(descriptor, 6, value.isBuiltIn)
            encodeBooleanElement(descriptor, 7, value.archived)
            encodeIntElement(descriptor, 8, value.sortOrder)
            // inverted is written when it is true or when the encoder encodes defaults; an omitted
            // false reads back as the same false.
            if (shouldEncodeElementDefault(
                    descriptor,
                    9,
                ) || value.inverted
            ) {
                encodeBooleanElement(descriptor, 9, value.inverted)
            }
            // The same rule holds for defaultValue: a null is left out unless defaults are
            // encoded, and an absent element decodes to null.
            if (shouldEncodeElementDefault(
                    descriptor,
                    10,
                ) || value.defaultValue != null
            ) {
                encodeNullableSerializableElement(descriptor, 10, Float.Companion.serializer(), value.defaultValue)
            }
        }
    }

    /**
     * The opt-in is needed for throwMissingFieldException, which is marked as internal
     * kotlinx.serialization API.
     */
    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): ScaleDto =
        decoder.decodeStructure(descriptor) {
            // One bit per element that was read.
            var seen = 0
            // For required elements these starting values are placeholders, and only the bitmask
            // decides whether an element was present; for inverted and defaultValue they are the
            // real defaults.
            var id = 0L
            var name: String? = null
            var minValue = 0
            var maxValue = 0
            var step = 0f
            var colorArgb = 0
            var isBuiltIn = false
            var archived = false
            var sortOrder = 0
            var inverted = false
            var defaultValue: Float? = null
            // Formats may deliver elements in any order, so the loop asks for the next index until
            // DECODE_DONE and stores each value by its index.
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.Companion.DECODE_DONE -> {
                        break
                    }

                    0 -> {
                        id = decodeLongElement(descriptor, 0)
                        // Bit n marks element n: 0x1 is id, 0x100 is sortOrder, and 0x200 and
                        // 0x400 are the two optional elements, which the required mask ignores.
                        seen = seen or 0x1
                    }

                    1 -> {
                        name = decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }

                    2 -> {
                        minValue = decodeIntElement(descriptor, 2)
                        seen = seen or 0x4
                    }

                    3 -> {
                        maxValue = decodeIntElement(descriptor, 3)
                        seen = seen or 0x8
                    }

                    4 -> {
                        step = decodeFloatElement(descriptor, 4)
                        seen = seen or 0x10
                    }

                    5 -> {
                        colorArgb = decodeIntElement(descriptor, 5)
                        seen = seen or 0x20
                    }

                    6 -> {
                        isBuiltIn = decodeBooleanElement(descriptor, 6)
                        seen = seen or 0x40
                    }

                    7 -> {
                        archived = decodeBooleanElement(descriptor, 7)
                        seen = seen or 0x80
                    }

                    8 -> {
                        sortOrder = decodeIntElement(descriptor, 8)
                        seen = seen or 0x100
                    }

                    9 -> {
                        inverted = decodeBooleanElement(descriptor, 9)
                        seen = seen or 0x200
                    }

                    10 -> {
                        defaultValue = decodeNullableSerializableElement(descriptor, 10, Float.Companion.serializer(), defaultValue)
                        seen = seen or 0x400
                    }

                    else -> {
                        // Any index outside 0..10 aborts decoding instead of being skipped.
                        throw UnknownFieldException(i)
                    }
                }
            }
            // The first nine elements are required.
            if ((seen and 0x1ff) != 0x1ff) {
                // Example: input without step leaves bit 0x10 clear, so seen and 0x1ff gives
                // 0x1ef, and step is reported as missing.
                throwMissingFieldException(seen, 0x1ff, descriptor)
            }
            // name!! cannot fail here, because bit 0x2 is set only right after name receives a
            // decoded string.
            ScaleDto(
                id,
                name!!,
                minValue,
                maxValue,
                step,
                colorArgb,
                isBuiltIn,
                archived,
                sortOrder,
                inverted,
                defaultValue,
            )
        }
}
