/*
 * Converts a ConfigFile to and from eight fields numbered by position: kind, configVersion,
 * exportedAt, appVersion, then four lists. Writing emits each field under its index. Reading loops
 * over whatever indices the input yields, storing each value and setting one bit per index. It
 * then hands that bit mask to ConfigFile's secondary constructor, which rejects the result unless
 * all eight bits are set. List fields take their element handlers from ConfigFile.serializers at
 * the same index, so the descriptor, that array and both methods must stay aligned.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ConfigFileSerializer : GeneratedSerializer<ConfigFile> {
	/**
	 * The order of the element calls fixes each field's index used by serialize and deserialize, and 8 matches the number
	 * of names registered.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.torrolin.elratro.backup.ConfigFile",
    ) {
		element("kind", String.serializer().descriptor)
		element("configVersion", Int.serializer().descriptor)
		element("exportedAt", String.serializer().descriptor)
		element("appVersion", String.serializer().descriptor)
		element("scales", ConfigFile.serializers[4]!!.descriptor)
		element("promptWindows", ConfigFile.serializers[5]!!.descriptor)
		element("tags", ConfigFile.serializers[6]!!.descriptor)
		element("tagCategories", ConfigFile.serializers[7]!!.descriptor)
	}

	/**
	 * Entries follow field index; the !! fails if ConfigFile.serializers has null in slots 4 to 7.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		Int.serializer(),
		String.serializer(),
		String.serializer(),
		ConfigFile.serializers[4]!!,  // scales
		ConfigFile.serializers[5]!!,  // promptWindows
		ConfigFile.serializers[6]!!,  // tags
		ConfigFile.serializers[7]!!,  // tagCategories
	)

	@Suppress("UNCHECKED_CAST")
	override fun serialize(encoder: Encoder, value: ConfigFile) {
		val output = encoder.beginStructure(descriptor)
		output.encodeStringElement(descriptor, 0, value.kind)
		output.encodeIntElement(descriptor, 1, value.configVersion)
		output.encodeStringElement(descriptor, 2, value.exportedAt)
		output.encodeStringElement(descriptor, 3, value.appVersion)
		// Unchecked cast that relies on slot 4 holding the handler for a list of ScaleDto; the
		// same pattern holds for slots 5 to 7.
		output.encodeSerializableElement(descriptor, 4, ConfigFile.serializers[4] as KSerializer<List<ScaleDto>>, value.scales)
		output.encodeSerializableElement(descriptor, 5, ConfigFile.serializers[5] as KSerializer<List<PromptWindowDto>>, value.promptWindows)
		output.encodeSerializableElement(descriptor, 6, ConfigFile.serializers[6] as KSerializer<List<TagDto>>, value.tags)
		output.encodeSerializableElement(descriptor, 7, ConfigFile.serializers[7] as KSerializer<List<TagCategoryDto>>, value.tagCategories)
		output.endStructure(descriptor)
	}

	@Suppress("UNCHECKED_CAST")
	override fun deserialize(decoder: Decoder): ConfigFile {
		val input = decoder.beginStructure(descriptor)
		// Bit i is set once field i is read, so reading all eight fields gives 0xff (255).
		var bitMask = 0
		var kind: String? = null
		var configVersion = 0
		var exportedAt: String? = null
		var appVersion: String? = null
		var scales: List<ScaleDto>? = null
		var promptWindows: List<PromptWindowDto>? = null
		var tags: List<TagDto>? = null
		var tagCategories: List<TagCategoryDto>? = null

		// Fields may arrive in any order; index -1 ends the loop, and an index outside 0 to 7
		// throws.
		while (true) {
			val index = input.decodeElementIndex(descriptor)
			when (index) {
				CompositeDecoder.DECODE_DONE -> break

				0 -> {
					kind = input.decodeStringElement(descriptor, 0)
					bitMask = bitMask or (1 shl 0)
				}

				1 -> {
					configVersion = input.decodeIntElement(descriptor, 1)
					bitMask = bitMask or (1 shl 1)
				}

				2 -> {
					exportedAt = input.decodeStringElement(descriptor, 2)
					bitMask = bitMask or (1 shl 2)
				}

				3 -> {
					appVersion = input.decodeStringElement(descriptor, 3)
					bitMask = bitMask or (1 shl 3)
				}

				4 -> {
					scales = input.decodeSerializableElement(
						descriptor, 4, ConfigFile.serializers[4] as KSerializer<List<ScaleDto>>, scales
					)
					bitMask = bitMask or (1 shl 4)
				}

				5 -> {
					promptWindows = input.decodeSerializableElement(
						descriptor, 5, ConfigFile.serializers[5] as KSerializer<List<PromptWindowDto>>, promptWindows
					)
					bitMask = bitMask or (1 shl 5)
				}

				6 -> {
					tags = input.decodeSerializableElement(
						descriptor, 6, ConfigFile.serializers[6] as KSerializer<List<TagDto>>, tags
					)
					bitMask = bitMask or (1 shl 6)
				}

				7 -> {
					tagCategories = input.decodeSerializableElement(
						descriptor, 7, ConfigFile.serializers[7] as KSerializer<List<TagCategoryDto>>, tagCategories
					)
					bitMask = bitMask or (1 shl 7)
				}

				else -> throw SerializationException("An unknown field for index $index")
			}
		}
		// A missing field is not detected here; it surfaces only when the constructor below checks
		// the bit mask.
		input.endStructure(descriptor)
		return ConfigFile(
			seen = bitMask,
			kind = kind,
			configVersion = configVersion,
			exportedAt = exportedAt,
			appVersion = appVersion,
			scales = scales,
			promptWindows = promptWindows,
			tags = tags,
			tagCategories = tagCategories
		)
	}
}
