/*
 * Converts BackupFile to and from the serial format as seven indexed elements, handing each list
 * to a ListSerializer over its DTO serializer. serialize writes the six required fields in index
 * order, and writes tags only when the list is non-empty or the format asks for defaults.
 * deserialize accepts elements in any order and records each one it reads as a bit in a mask. It
 * throws a missing-field error unless bits 0–5 are all set, and turns absent tags into an empty
 * list.
 */
package app.backup

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object BackupFileSerializer : GeneratedSerializer<BackupFile> {
    /**
     * These are built once and shared by serialize, deserialize and childSerializers for indexes
     * 3–6.
     */
    private val scalesSerializer = ListSerializer(ScaleDtoSerializer)
    private val promptWindowsSerializer = ListSerializer(PromptWindowDtoSerializer)
    private val entriesSerializer = ListSerializer(EntryDtoSerializer)
    private val tagsSerializer = ListSerializer(TagDtoSerializer)

    /**
     * The order of addElement calls fixes the indexes 0–6 used below; only tags is marked
     * optional, which matches the 63 mask in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.torrolin.elratro.backup.BackupFile", this, 7).apply {
        addElement("schemaVersion", false)
        addElement("exportedAt", false)
        addElement("appVersion", false)
        addElement("scales", false)
        addElement("promptWindows", false)
        addElement("entries", false)
        addElement("tags", true)
    }

    override fun serialize(encoder: Encoder, value: BackupFile) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.schemaVersion)
        output.encodeStringElement(descriptor, 1, value.exportedAt)
        output.encodeStringElement(descriptor, 2, value.appVersion)
        output.encodeSerializableElement(descriptor, 3, scalesSerializer, value.scales)
        output.encodeSerializableElement(descriptor, 4, promptWindowsSerializer, value.promptWindows)
        output.encodeSerializableElement(descriptor, 5, entriesSerializer, value.entries)
        // Empty tags are left out unless the format encodes defaults; deserialize turns their
        // absence back into an empty list.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.tags != emptyList<Any?>()) {
            output.encodeSerializableElement(descriptor, 6, tagsSerializer, value.tags)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BackupFile {
        val input = decoder.beginStructure(descriptor)
        // The loop runs until decodeElementIndex returns -1, meaning no elements are left.
        var flag = true
        // This is a bitmask of elements read: element n sets bit 1 shl n, so schemaVersion gives
        // 1, entries 32 and tags 64.
        var index = 0
        // A 0 here is only a placeholder; whether schemaVersion was present is decided by the
        // mask, not by this value.
        var schemaVersion = 0
        var exportedAt: String? = null
        var appVersion: String? = null
        var scales: List<ScaleDto>? = null
        var promptWindows: List<PromptWindowDto>? = null
        var entries: List<EntryDto>? = null
        var tags: List<TagDto>? = null
        while (flag) {
            val value = input.decodeElementIndex(descriptor)
            when (value) {
                -1 -> flag = false
                0 -> {
                    schemaVersion = input.decodeIntElement(descriptor, 0)
                    index = index or 1
                }
                1 -> {
                    exportedAt = input.decodeStringElement(descriptor, 1)
                    index = index or 2
                }
                2 -> {
                    appVersion = input.decodeStringElement(descriptor, 2)
                    index = index or 4
                }
                3 -> {
                    scales = input.decodeSerializableElement(descriptor, 3, scalesSerializer, scales)
                    index = index or 8
                }
                4 -> {
                    promptWindows = input.decodeSerializableElement(descriptor, 4, promptWindowsSerializer, promptWindows)
                    index = index or 16
                }
                5 -> {
                    entries = input.decodeSerializableElement(descriptor, 5, entriesSerializer, entries)
                    index = index or 32
                }
                6 -> {
                    tags = input.decodeSerializableElement(descriptor, 6, tagsSerializer, tags)
                    index = index or 64
                }
                else -> throw UnknownFieldException(value)
            }
        }
        input.endStructure(descriptor)
        // The first six fields are required; "tags" is optional
        if ((index and 63) != 63) throwMissingFieldException(index, 63, descriptor)
        // Example: input without appVersion leaves the mask at 59, and 59 and 63 is 59, not 63, so
        // the check above throws; the !! casts therefore never see null.
        return BackupFile(
            schemaVersion = schemaVersion,
            exportedAt = exportedAt!!,
            appVersion = appVersion!!,
            scales = scales!!,
            promptWindows = promptWindows!!,
            entries = entries!!,
            tags = tags ?: emptyList()
        )
    }

    /**
     * Element serializers in descriptor order, one for each index 0–6.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            scalesSerializer,
            promptWindowsSerializer,
            entriesSerializer,
            tagsSerializer
        )
    }
}
