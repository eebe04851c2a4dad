/*
 * Converts PromptWindowDto to and from the serial format as six indexed elements, all of them
 * required. serialize always writes every field in index order. deserialize reads elements in
 * whatever order the decoder yields them and sets one mask bit for each. It rejects the object if
 * any bit is missing, so no field of this record has a fallback value.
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
object PromptWindowDtoSerializer : GeneratedSerializer<PromptWindowDto> {
    /**
     * The order of addElement calls sets indexes 0–5; serialize, deserialize and childSerializers
     * must use the same order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.torrolin.elratro.backup.PromptWindowDto", this, 6).apply {
        addElement("id", false)
        addElement("label", false)
        addElement("slot", false)
        addElement("startTime", false)
        addElement("endTime", false)
        addElement("enabled", false)
    }

    override fun serialize(encoder: Encoder, value: PromptWindowDto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.label)
        output.encodeStringElement(descriptor, 2, value.slot)
        output.encodeStringElement(descriptor, 3, value.startTime)
        output.encodeStringElement(descriptor, 4, value.endTime)
        output.encodeBooleanElement(descriptor, 5, value.enabled)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PromptWindowDto {
        val input = decoder.beginStructure(descriptor)
        // Cleared when decodeElementIndex returns -1.
        var flag = true
        // Bit n set means element n was read: label gives 2, enabled gives 32, and all six
        // together give 63.
        var index = 0
        // id and enabled are primitives and need a starting value, but a missing one is caught by
        // the mask, not by these values.
        var id = 0L
        var label: String? = null
        var slot: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var enabled = false
        while (flag) {
            val value = input.decodeElementIndex(descriptor)
            when (value) {
                -1 -> flag = false
                0 -> {
                    id = input.decodeLongElement(descriptor, 0)
                    index = index or 1
                }
                1 -> {
                    label = input.decodeStringElement(descriptor, 1)
                    index = index or 2
                }
                2 -> {
                    slot = input.decodeStringElement(descriptor, 2)
                    index = index or 4
                }
                3 -> {
                    startTime = input.decodeStringElement(descriptor, 3)
                    index = index or 8
                }
                4 -> {
                    endTime = input.decodeStringElement(descriptor, 4)
                    index = index or 16
                }
                5 -> {
                    enabled = input.decodeBooleanElement(descriptor, 5)
                    index = index or 32
                }
                else -> throw UnknownFieldException(value)
            }
        }
        input.endStructure(descriptor)
        // All six fields are required; each decoded field sets one bit
        if ((index and 63) != 63) throwMissingFieldException(index, 63, descriptor)
        // Example: input lacking endTime leaves the mask at 47, and 47 and 63 is 47, so the check
        // throws before any !! cast runs.
        return PromptWindowDto(
            id = id,
            label = label!!,
            slot = slot!!,
            startTime = startTime!!,
            endTime = endTime!!,
            enabled = enabled
        )
    }

    /**
     * Per-index element serializers, in the same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Boolean.serializer()
    )
}
