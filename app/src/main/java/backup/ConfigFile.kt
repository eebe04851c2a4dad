/*
 * Holds an exported configuration: three strings, a version number and four DTO lists. A secondary
 * constructor takes possibly-null values plus a bit mask of fields seen.
 */
package backup

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ConfigFileSerializer::class)
data class ConfigFile(
	val kind: String,
	val configVersion: Int,
	val exportedAt: String,
	val appVersion: String,
	val scales: List<ScaleDto>,
	val promptWindows: List<PromptWindowDto>,
	val tags: List<TagDto>,
	val tagCategories: List<TagCategoryDto>
) {
	// Used by the deserializer; fails unless all eight fields were present
	constructor(
		seen: Int,
		kind: String?,
		configVersion: Int,
		exportedAt: String?,
		appVersion: String?,
		scales: List<ScaleDto>?,
		promptWindows: List<PromptWindowDto>?,
		tags: List<TagDto>?,
		tagCategories: List<TagCategoryDto>?
	) : this(
		checkAllFieldsSeen(seen).let { kind!! },
		configVersion,
		exportedAt!!,
		appVersion!!,
		scales!!,
		promptWindows!!,
		tags!!,
		tagCategories!!
	)

	companion object {
		// Indexed by field number; slots 0 to 3 are null, and only slots 4 to 7 are read by
		// ConfigFileSerializer.
		@JvmField
		val serializers: Array<KSerializer<*>?> = arrayOf(
			null,
			null,
			null,
			null,
			ListSerializer(ScaleDto.serializer()),
			ListSerializer(PromptWindowDto.serializer()),
			ListSerializer(TagDtoSerializer),
			ListSerializer(TagCategoryDtoSerializer)
		)

		@JvmField
		val version: IntRange = IntRange(1, 1)

		private fun checkAllFieldsSeen(seen: Int) {
			// Only the low eight bits count; seen = 0x7f (field 7 missing) fails this test.
			if (0xff != (seen and 0xff)) {
				@OptIn(kotlinx.serialization.InternalSerializationApi::class)
				throwMissingFieldException(seen, 0xff, ConfigFileSerializer.descriptor)
			}
		}
	}
}
