/*
 * Describes one history entry in backup form, with its scale values and tag ids, handled by
 * EntryDtoSerializer; tagIds defaults to an empty list.
 */
package app.backup

import backup.EntryValueDto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = EntryDtoSerializer::class) // Custom serializer
data class EntryDto(
    val id: Long,
    val recordedAt: String,
    val slot: String,
    val promptWindowId: Long?,
    val note: String?,
    val values: List<EntryValueDto>,
    val tagIds: List<Long> = emptyList(),
) {
    /**
     * Positions 5 and 6 line up with values and tagIds, which are lists; every other position
     * holds null.
     */
    companion object {
        // Serializers for the list fields, indexed by element position
        val serializers: Array<KSerializer<*>?> =
            arrayOf<KSerializer<*>?>(
                null,
                null,
                null,
                null,
                null,
                ListSerializer(EntryValueDtoSerializer),
                ListSerializer(Long.serializer()),
            )
    }
}
