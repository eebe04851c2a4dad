/*
 * Custom serializer for TagCategoryLabelDto, laid out like plugin output, with two required string
 * elements. Decoding reads elements in whatever order the format gives them and notes each one in
 * a bit mask. It then refuses input that lacks either field. Encoding always writes both fields in
 * index order.
 */
package backup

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TagCategoryLabelDtoSerializer : GeneratedSerializer<backup.TagCategoryLabelDto> {
    /**
     * Neither element is optional, so a decoder must see both keys.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.torrolin.elratro.backup.TagCategoryLabelDto",
        this,
        2
    ).apply {
        addElement("category", false)
        addElement("label", false)
    }

    /**
     * Both children use the plain String serializer, in the same order as the elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): backup.TagCategoryLabelDto {
        @Suppress("NAME_SHADOWING") val descriptor = descriptor
        var category: String? = null
        var label: String? = null
        // Bit 1 marks category and bit 2 marks label; if only category is read, the mask is 1, and
        // 1 and 3 gives 1, not 3, so decoding throws.
        var bitMask0 = 0

        decoder.decodeStructure(descriptor) {
            while (true) {
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                when (i) {
                    0 -> {category = decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 1}
                    // Any index other than 0 or 1 ends decoding with an exception instead of being
                    // skipped.
                    1 -> {label = decodeStringElement(descriptor, 1); bitMask0 = bitMask0 or 2}
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // both fields are required
        if ((bitMask0 and 3) != 3) throwMissingFieldException(bitMask0, 3, descriptor)

        // The assertions are safe only because the mask check above has already confirmed both
        // values were read.
        return backup.TagCategoryLabelDto(
            category!!,
            label!!
        )
    }

    /**
     * No defaults are involved, so both fields are always written and endStructure closes the
     * object.
     */
    override fun serialize(encoder: Encoder, value: backup.TagCategoryLabelDto) {
        @Suppress("NAME_SHADOWING") val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.category)
        output.encodeStringElement(descriptor, 1, value.label)
        output.endStructure(descriptor)
    }
}
