/*
 * Custom serializer for TagCategoryDto, laid out like plugin output. Both directions refer to
 * fields by index in the descriptor, so the order of addElement calls, childSerializers and the
 * when branches must stay in step. Decoding records each field it sees in a bit mask and rejects
 * input without id or sortOrder. Encoding leaves out a null label unless the format writes
 * defaults.
 */
package backup

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TagCategoryDtoSerializer : GeneratedSerializer<backup.TagCategoryDto> {
    /**
     * Only element 1 is marked optional, so decoders accept a missing label, while id and
     * sortOrder must be present.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.torrolin.elratro.backup.TagCategoryDto",
    ) {
        element("id", String.serializer().descriptor)
        element("label", String.serializer().nullable.descriptor, isOptional = true)
        element("sortOrder", Int.serializer().descriptor)
    }

    /**
     * Child serializers in element-index order: id, nullable label, sortOrder.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer().nullable, Int.serializer())

    override fun deserialize(decoder: Decoder): backup.TagCategoryDto {
        @Suppress("NAME_SHADOWING") val descriptor = descriptor
        var id: String? = null
        var label: String? = null
        var sortOrder: Int? = null
        // Bit 1 marks id, 2 label, 4 sortOrder; input with only id and label gives a mask of 3,
        // and 3 and 5 is 1, not 5, so the check below throws.
        var bitMask0 = 0

        decoder.decodeStructure(descriptor) {
            while (true) {
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                when (i) {
                    0 -> {id = decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 1}
                    // A label key that never appears leaves label null, which matches the class
                    // default.
                    1 -> {label = decodeNullableSerializableElement(descriptor, 1, String.serializer(), label); bitMask0 = bitMask0 or 2}
                    2 -> {sortOrder = decodeIntElement(descriptor, 2); bitMask0 = bitMask0 or 4}
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // "id" and "sortOrder" are required
        if ((bitMask0 and 5) != 5) throwMissingFieldException(bitMask0, 5, descriptor)

        // These non-null assertions cannot fail, because the mask check has already thrown if id
        // or sortOrder was never set.
        return backup.TagCategoryDto(
            id!!,
            label,
            sortOrder!!
        )
    }

    override fun serialize(encoder: Encoder, value: backup.TagCategoryDto) {
        @Suppress("NAME_SHADOWING") val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        // A null label is skipped unless the format asks for defaults, and decoding turns the
        // missing key back into null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.label != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
        }
        output.encodeIntElement(descriptor, 2, value.sortOrder)
        output.endStructure(descriptor)
    }
}
