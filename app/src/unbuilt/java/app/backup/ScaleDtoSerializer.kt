/*
 * Converts ScaleDto to and from the serial format as eleven indexed elements. serialize always
 * writes the first nine, and reading needs all nine to be present. inverted and defaultValue are
 * written only when they differ from their defaults or the format asks for defaults; when absent
 * they fall back to false and null. deserialize records each element it reads in a bitmask and
 * checks only the low nine bits.
 */
package app.backup

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ScaleDtoSerializer : GeneratedSerializer<ScaleDto> {
    /**
     * Index order is 0–10; the two true flags make inverted and defaultValue optional, which
     * matches the conditional writes and the 511 mask.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.torrolin.elratro.backup.ScaleDto", this, 11).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("minValue", false)
        addElement("maxValue", false)
        addElement("step", false)
        addElement("colorArgb", false)
        addElement("isBuiltIn", false)
        addElement("archived", false)
        addElement("sortOrder", false)
        addElement("inverted", true)
        addElement("defaultValue", true)
    }

    override fun serialize(encoder: Encoder, value: ScaleDto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeIntElement(descriptor, 2, value.minValue)
        output.encodeIntElement(descriptor, 3, value.maxValue)
        output.encodeFloatElement(descriptor, 4, value.step)
        output.encodeIntElement(descriptor, 5, value.colorArgb)
        output.encodeBooleanElement(descriptor, 6, value.isBuiltIn)
        output.encodeBooleanElement(descriptor, 7, value.archived)
        output.encodeIntElement(descriptor, 8, value.sortOrder)
        // false is the constructor default, so leaving it out loses nothing; reading restores
        // false.
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.inverted) {
            output.encodeBooleanElement(descriptor, 9, value.inverted)
        }
        // defaultValue is written with a nullable float serializer; a null is left out unless
        // defaults are requested, and comes back as null.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.defaultValue != null) {
            output.encodeNullableSerializableElement(descriptor, 10, Float.serializer(), value.defaultValue)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ScaleDto {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        // Element n sets 1 shl n. The nine required elements give 511, the optional ones add 512
        // and 1024, and the full mask is 2047.
        var index = 0
        // These zero and false values are placeholders only; presence is judged by the mask.
        var id = 0L
        var name: String? = null
        var minValue = 0
        var maxValue = 0
        var step = 0f
        var colorArgb = 0
        var isBuiltIn = false
        var archived = false
        var sortOrder = 0
        // Absent optional fields keep these values, which are the same defaults that ScaleDto
        // declares.
        var inverted = false
        var defaultValue: Float? = null
        while (flag) {
            val value = input.decodeElementIndex(descriptor)
            when (value) {
                -1 -> flag = false
                0 -> {
                    id = input.decodeLongElement(descriptor, 0)
                    index = index or 1
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    index = index or 2
                }
                2 -> {
                    minValue = input.decodeIntElement(descriptor, 2)
                    index = index or 4
                }
                3 -> {
                    maxValue = input.decodeIntElement(descriptor, 3)
                    index = index or 8
                }
                4 -> {
                    step = input.decodeFloatElement(descriptor, 4)
                    index = index or 16
                }
                5 -> {
                    colorArgb = input.decodeIntElement(descriptor, 5)
                    index = index or 32
                }
                6 -> {
                    isBuiltIn = input.decodeBooleanElement(descriptor, 6)
                    index = index or 64
                }
                7 -> {
                    archived = input.decodeBooleanElement(descriptor, 7)
                    index = index or 128
                }
                8 -> {
                    sortOrder = input.decodeIntElement(descriptor, 8)
                    index = index or 256
                }
                9 -> {
                    inverted = input.decodeBooleanElement(descriptor, 9)
                    index = index or 512
                }
                10 -> {
                    // An explicit null in the input is accepted here and leaves defaultValue null.
                    defaultValue = input.decodeNullableSerializableElement(descriptor, 10, Float.serializer(), defaultValue)
                    index = index or 1024
                }
                else -> throw UnknownFieldException(value)
            }
        }
        input.endStructure(descriptor)
        // The first nine fields are required; "inverted" and "defaultValue" are optional
        if ((index and 511) != 511) throwMissingFieldException(index, 511, descriptor)
        // Example: input with only the nine required fields gives a mask of 511, passes the check,
        // and keeps inverted false and defaultValue null. Input without sortOrder gives 255 and
        // throws.
        return ScaleDto(
            id = id,
            name = name!!,
            minValue = minValue,
            maxValue = maxValue,
            step = step,
            colorArgb = colorArgb,
            isBuiltIn = isBuiltIn,
            archived = archived,
            sortOrder = sortOrder,
            inverted = inverted,
            defaultValue = defaultValue
        )
    }

    /**
     * Element serializers in descriptor order; the last one is nullable to match defaultValue's
     * Float? type.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullableFloat = Float.serializer().nullable
        return arrayOf(
            Long.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            Float.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            nullableFloat
        )
    }
}
