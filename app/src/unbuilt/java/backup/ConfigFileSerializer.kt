/*
 * Converts a ConfigFile to and from eight fields numbered by position: kind, configVersion,
 * exportedAt, appVersion, then four lists. Writing emits each field under its index. Reading loops
 * over whatever indices the input yields, storing each value and setting one bit per index. It
 * then hands that bit mask to ConfigFile's secondary constructor, which rejects the result unless
 * all eight bits are set. List fields take their element handlers from ConfigFile.serializers at
 * the same index, so the descriptor, that array and both methods must stay aligned.
 */
package backup

object ConfigFileSerializer : f4.w_2<ConfigFile> {
	/**
	 * The order of the k calls fixes each field's index used by c and a, and 8 matches the number
	 * of names registered.
	 */
	private val descriptor: d4.g = f4.O("com.torrolin.elratro.backup.ConfigFile", this, 8).apply {
		k("kind", false)
		k("configVersion", false)
		k("exportedAt", false)
		k("appVersion", false)
		k("scales", false)
		k("promptWindows", false)
		k("tags", false)
		k("tagCategories", false)
	}

	override fun d(): d4.g = descriptor

	/**
	 * Entries follow field index; the !! fails if ConfigFile.serializers has null in slots 4 to 7.
	 */
	override fun b(): Array<b4.a_2<*>> = arrayOf(
		f4.Z_2,
		f4.B_2,
		f4.Z_2,
		f4.Z_2,
		ConfigFile.serializers[4]!!,  // scales
		ConfigFile.serializers[5]!!,  // promptWindows
		ConfigFile.serializers[6]!!,  // tags
		ConfigFile.serializers[7]!!,  // tagCategories
	)

	@Suppress("UNCHECKED_CAST")
	override fun c(encoder: h4.w_2, value: ConfigFile) {
		val encodecoder = encoder.a(descriptor)
		encodecoder.u(descriptor, 0, value.kind)
		encodecoder.l(1, value.configVersion, descriptor)
		encodecoder.u(descriptor, 2, value.exportedAt)
		encodecoder.u(descriptor, 3, value.appVersion)
		// Unchecked cast that relies on slot 4 holding the handler for a list of ScaleDto; the
		// same pattern holds for slots 5 to 7.
		encodecoder.q(descriptor, 4, ConfigFile.serializers[4] as b4.a_2<List<ScaleDto>>, value.scales)
		encodecoder.q(descriptor, 5, ConfigFile.serializers[5] as b4.a_2<List<PromptWindowDto>>, value.promptWindows)
		encodecoder.q(descriptor, 6, ConfigFile.serializers[6] as b4.a_2<List<TagDto>>, value.tags)
		encodecoder.q(descriptor, 7, ConfigFile.serializers[7] as b4.a_2<List<TagCategoryDto>>, value.tagCategories)
		encodecoder.v(descriptor)
	}

	@Suppress("UNCHECKED_CAST")
	override fun a(decoder: e4.b_2): ConfigFile {
		val decodecoder = decoder.v(descriptor)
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
			val index = decodecoder.d(descriptor)
			when (index) {
				-1 -> break

				0 -> {
					kind = decodecoder.b(descriptor, 0)
					bitMask = bitMask or (1 shl 0)
				}

				1 -> {
					configVersion = decodecoder.C(descriptor, 1)
					bitMask = bitMask or (1 shl 1)
				}

				2 -> {
					exportedAt = decodecoder.b(descriptor, 2)
					bitMask = bitMask or (1 shl 2)
				}

				3 -> {
					appVersion = decodecoder.b(descriptor, 3)
					bitMask = bitMask or (1 shl 3)
				}

				4 -> {
					scales = decodecoder.F(
						descriptor, 4, ConfigFile.serializers[4] as b4.a_2<List<ScaleDto>>, scales
					)
					bitMask = bitMask or (1 shl 4)
				}

				5 -> {
					promptWindows = decodecoder.F(
						descriptor, 5, ConfigFile.serializers[5] as b4.a_2<List<PromptWindowDto>>, promptWindows
					)
					bitMask = bitMask or (1 shl 5)
				}

				6 -> {
					tags = decodecoder.F(
						descriptor, 6, ConfigFile.serializers[6] as b4.a_2<List<TagDto>>, tags
					)
					bitMask = bitMask or (1 shl 6)
				}

				7 -> {
					tagCategories = decodecoder.F(
						descriptor, 7, ConfigFile.serializers[7] as b4.a_2<List<TagCategoryDto>>, tagCategories
					)
					bitMask = bitMask or (1 shl 7)
				}

				else -> throw b4.e_2(index)
			}
		}
		// A missing field is not detected here; it surfaces only when the constructor below checks
		// the bit mask.
		decodecoder.t(descriptor)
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
