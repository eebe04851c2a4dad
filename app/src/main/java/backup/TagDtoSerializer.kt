/*
 * Custom serializer for TagDto with five indexed elements. Only columnIndex is optional: it falls
 * back to 0 when it is missing on input, and it is left out of the output when it equals 0. Each
 * decoded field sets a bit in a mask. A final check against 15 rejects input that lacks any of the
 * first four fields. The descriptor, childSerializers and both when and encode sequences share the
 * same index order, so they must change together.
 */
package backup

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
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
object TagDtoSerializer : GeneratedSerializer<backup.TagDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.torrolin.elratro.backup.TagDto",
    ) {
        element("id", Long.serializer().descriptor)
        element("name", String.serializer().descriptor)
        element("category", String.serializer().descriptor)
        element("sortOrder", Int.serializer().descriptor)
        // Marking index 4 as optional lets older or trimmed input without columnIndex still
        // decode.
        element("columnIndex", Int.serializer().descriptor, isOptional = true)
    }

    /**
     * Child serializers follow element indices 0 to 4: Long, String, String, Int, Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Long.serializer(), String.serializer(), String.serializer(), Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): backup.TagDto {
        @Suppress("NAME_SHADOWING") val descriptor = descriptor
        var id: Long? = null
        var name: String? = null
        var category: String? = null
        var sortOrder: Int? = null
        var columnIndex: Int? = null
        // Bits 1, 2, 4, 8 and 16 map to indices 0 to 4; input with everything but sortOrder yields
        // 1+2+4+16 = 23, and 23 and 15 is 7, not 15, so it is rejected.
        var bitMask0 = 0

        decoder.decodeStructure(descriptor) {
            while (true) {
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                when (i) {
                    0 -> {id = decodeLongElement(descriptor, 0); bitMask0 = bitMask0 or 1}
                    1 -> {name = decodeStringElement(descriptor, 1); bitMask0 = bitMask0 or 2}
                    2 -> {category = decodeStringElement(descriptor, 2); bitMask0 = bitMask0 or 4}
                    3 -> {sortOrder = decodeIntElement(descriptor, 3); bitMask0 = bitMask0 or 8}
                    // Setting bit 16 has no effect on validation, because the required mask of 15
                    // ignores it.
                    4 -> {columnIndex = decodeIntElement(descriptor, 4); bitMask0 = bitMask0 or 16}
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // every field except "columnIndex" is required
        if ((bitMask0 and 15) != 15) throwMissingFieldException(bitMask0, 15, descriptor)

        // The first four assertions are guarded by the mask check, and a missing columnIndex
        // becomes 0.
        return backup.TagDto(
            id!!,
            name!!,
            category!!,
            sortOrder!!,
            columnIndex ?: 0
        )
    }

    override fun serialize(encoder: Encoder, value: backup.TagDto) {
        @Suppress("NAME_SHADOWING") val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.category)
        output.encodeIntElement(descriptor, 3, value.sortOrder)
        // A columnIndex of 0 is omitted unless the format writes defaults, and decoding reads the
        // absence back as 0, so the round trip keeps the value.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.columnIndex != 0) {
            output.encodeIntElement(descriptor, 4, value.columnIndex)
        }
        output.endStructure(descriptor)
    }
}
