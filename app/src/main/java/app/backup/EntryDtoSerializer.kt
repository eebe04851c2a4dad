/*
 * Converts EntryDto to and from any kotlinx.serialization format, one element at a time. Decoding
 * reads element indexes in whatever order the format gives them, stores each value and records it
 * in a bitmask. After the structure ends, it checks that the required bits are set and only then
 * builds EntryDto. Encoding writes the elements in descriptor order and gets both list serializers
 * from EntryDto.serializers. The nested entry values go through EntryValueDtoSerializer. The
 * descriptor, EntryDto.serializers and childSerializers share one index layout.
 */
package app.backup

import backup.EntryValueDto

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A stateless singleton, so one instance serves every encode and decode call.
 */
@OptIn(InternalSerializationApi::class)
object EntryDtoSerializer : GeneratedSerializer<EntryDto> {
    /**
     * Indexes 0–6 here are shared with EntryDto.serializers and childSerializers. Reordering one
     * without the others breaks decoding.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.torrolin.elratro.backup.EntryDto") {
            element("id", Long.serializer().descriptor)
            element("recordedAt", String.serializer().descriptor)
            element("slot", String.serializer().descriptor)
            // promptWindowId and note may be null, but their keys are still required.
            element("promptWindowId", Long.serializer().nullable.descriptor)
            element("note", String.serializer().nullable.descriptor)
            element("values", ListSerializer(EntryValueDtoSerializer).descriptor)
            // tagIds is the only optional element. When it is absent, the result gets an empty
            // list.
            element("tagIds", ListSerializer(Long.serializer()).descriptor, isOptional = true)
        }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): EntryDto {
        val input = decoder.beginStructure(descriptor)
        // Only slots 5 and 6 are non-null. The other slots must never be read with !!.
        val serializers = EntryDto.serializers
        // Index n sets bit 1 shl n. For example, reading id, slot and values gives 0x1 or 0x4 or
        // 0x20 = 0x25.
        var seen = 0
        // 0L is only a placeholder. Input without id fails the mask check, so this value never
        // reaches the result.
        var id = 0L
        var recordedAt = null as String?
        var slot = null as String?
        var promptWindowId = null as Long?
        var note = null as String?
        var values = null as List<EntryValueDto>?
        var tagIds = null as List<Long>?
        var done = false
        // The loop ends only at DECODE_DONE, so the order of keys in the input does not matter. If
        // a key repeats, the later read replaces the earlier value and sets the same bit again.
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    id = input.decodeLongElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    recordedAt = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    slot = input.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    // An explicit null still sets bit 0x8. A key that is present but null passes
                    // the required check, while an absent key fails it.
                    promptWindowId =
                        input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), promptWindowId)
                    seen = seen or 0x8
                }
                4 -> {
                    note = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), note)
                    seen = seen or 0x10
                }
                5 -> {
                    values =
                        input.decodeSerializableElement(
                            descriptor,
                            5,
                            serializers[5]!!,
                            values,
                        ) as List<EntryValueDto>
                    seen = seen or 0x20
                }
                6 -> {
                    tagIds =
                        input.decodeSerializableElement(
                            descriptor,
                            6,
                            serializers[6]!!,
                            tagIds,
                        ) as List<Long>
                    seen = seen or 0x40
                }

                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure runs before the missing-field check, so the whole object is consumed before
        // a missing field is reported.
        input.endStructure(descriptor)
        // Every field except tagIds is required
        if ((seen and 0x3f) != 0x3f) {
            // For example, input without note gives seen and 0x3f = 0x2f. The missing bit 0x10 is
            // the one the exception reports for the descriptor.
            throwMissingFieldException(seen, 0x3f, descriptor)
        }
        // After the mask check, the !! calls cannot fail. tagIds is read only if bit 0x40 was set.
        return EntryDto(
            id = id,
            recordedAt = recordedAt!!,
            slot = slot!!,
            promptWindowId = promptWindowId,
            note = note,
            values = values!!,
            tagIds = if ((seen and 0x40) == 0) emptyList() else tagIds!!,
        )
    }

    /**
     * The suppression covers the casts of serializers[5] and serializers[6] to concrete list
     * serializers in serialize.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(
        encoder: Encoder,
        value: EntryDto,
    ) {
        val output = encoder.beginStructure(descriptor)
        // serialize reads the same shared array as deserialize, so both directions use one pair of
        // list serializers.
        val serializers = EntryDto.serializers
        // Elements are written in index order 0 to 6 to match the descriptor, even though most
        // formats look up elements by name.
        output.encodeLongElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.recordedAt)
        output.encodeStringElement(descriptor, 2, value.slot)
        // A null promptWindowId is still written as an explicit null, because deserialize requires
        // this key.
        output.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.promptWindowId)
        output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.note)
        // The unchecked cast relies on serializers[5] being
        // ListSerializer(EntryValueDtoSerializer).
        output.encodeSerializableElement(descriptor, 5, serializers[5] as KSerializer<List<EntryValueDto>>, value.values)
        // An empty tagIds is omitted unless the encoder asks for defaults. Decoding turns absence
        // back into emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.tagIds != emptyList<Long>()) {
            // The check uses list equality, so any empty list counts as the default, whatever List
            // implementation it is.
            output.encodeSerializableElement(descriptor, 6, serializers[6] as KSerializer<List<Long>>, value.tagIds)
        }
        // endStructure must follow every element write, so it closes the object after the optional
        // tagIds.
        output.endStructure(descriptor)
    }

    /**
     * Order and types must match the descriptor elements index by index.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Long.serializer(),
            String.serializer(),
            String.serializer(),
            Long.serializer().nullable,
            String.serializer().nullable,
            ListSerializer(EntryValueDtoSerializer),
            ListSerializer(Long.serializer()),
        )
}
