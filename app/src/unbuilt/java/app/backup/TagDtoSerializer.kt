/*
 * Converts TagDto to and from the serial format as four required indexed elements. deserialize
 * loops until the decoder reports -1, sets one bit in seen for each element it reads, and throws
 * if any of the four is missing. serialize writes all four in index order.
 */
package app.backup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TagDtoSerializer : GeneratedSerializer<TagDto> {
    /**
     * The order of addElement calls fixes indexes 0–3 for both directions and for
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.torrolin.elratro.backup.TagDto", this, 4).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("category", false)
        addElement("sortOrder", false)
    }

    override fun deserialize(decoder: Decoder): TagDto {
        val input = decoder.beginStructure(descriptor)
        // Bit n marks element n as read: id 1, name 2, category 4, sortOrder 8, and all four
        // together give 15.
        var seen = 0
        var id = 0L
        var name: String? = null
        var category: String? = null
        var sortOrder = 0
        while (true) {
            // Elements may arrive in any order; -1 leaves the loop, and any index above 3 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeLongElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    category = input.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    sortOrder = input.decodeIntElement(descriptor, 3)
                    seen = seen or 8
                }
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // All four fields are required; each decoded field sets one bit
        if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
        // Example: input missing category leaves seen at 11, and 11 and 15 is 11, so the check
        // throws before either !! cast runs.
        return TagDto(id, name!!, category!!, sortOrder)
    }

    override fun serialize(encoder: Encoder, value: TagDto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.category)
        output.encodeIntElement(descriptor, 3, value.sortOrder)
        output.endStructure(descriptor)
    }

    /**
     * Element serializers in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Long.serializer(), String.serializer(), String.serializer(), Int.serializer())
}
