/*
 * Turns the journal into the encrypted backup files and back. serializeFull writes every scale,
 * tag category, tag, prompt window and entry (BackupData); serializeConfigOnly writes the same
 * without entries (ConfigFile). Both are sealed in the envelope: a PBKDF2WithHmacSHA256 key from
 * the passphrase and a random salt, AES-GCM over the JSON, all Base64 in EncryptedBackup.
 * deserialize opens the envelope and reads either kind into BackupContent.
 */
package backup

import app.backup.AesGcmCipher
import app.backup.EncryptedBackup
import app.backup.EncryptedBackupSerializer
import app.backup.EntryBundle
import app.backup.EntryDto
import app.database.MoodDatabaseProvider
import app.database.dao.EntryWithValues
import app.database.dao.PromptDao2
import app.database.entity.TagCategoryRecord
import app.model.HistoryEntry
import app.model.PromptWindow
import app.model.Scale
import app.model.Slot
import app.model.Tag
import app.model.ValueRecord
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalTime
import java.util.Base64
import javax.crypto.AEADBadTagException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Gathers every journal row from the database holder and the prompt DAO, turns the rows into DTOs,
 * and seals the JSON with a key derived from the passphrase; deserialize runs the same steps in
 * reverse. Both directions share the companion's json and Base64 settings.
 */
class ConfigSerializer(
    private val moodHolder: MoodDatabaseProvider,
    private val promptDao: PromptDao2,
) {
    /**
     * The rows are read one table at a time, with no transaction around them. schemaVersion is
     * left at its default, CURRENT_SCHEMA_VERSION.
     */
    suspend fun serializeFull(passphrase: CharArray): String {
        val db = moodHolder.getDatabase()
        val data = BackupData(
            exportedAt = Instant.now().toString(),
            appVersion = APP_VERSION,
            scales = db.scaleDao().getAll().map { it.toDto() },
            promptWindows = promptDao.getAll().map { it.toDto() },
            entries = db.entryDao().getAllWithValues().map { it.toDto() },
            tags = db.tagDao().getAll().map { it.toDto() },
            tagCategories = db.categoryDao().getAll().map { it.toDto() },
        )
        return seal(json.encodeToString(BackupDataSerializer, data), passphrase)
    }

    /**
     * This writes the same rows as serializeFull but no entries. The version written is
     * ConfigFile.version.last, the upper end of the range that deserialize accepts, so a file
     * written now passes that check.
     */
    suspend fun serializeConfigOnly(passphrase: CharArray): String {
        val db = moodHolder.getDatabase()
        val config = ConfigFile(
            CONFIG_KIND,
            ConfigFile.version.last,
            Instant.now().toString(),
            APP_VERSION,
            db.scaleDao().getAll().map { it.toDto() },
            promptDao.getAll().map { it.toDto() },
            db.tagDao().getAll().map { it.toDto() },
            db.categoryDao().getAll().map { it.toDto() },
        )
        return seal(json.encodeToString(ConfigFile.serializer(), config), passphrase)
    }

    /** Opens the envelope with [passphrase] and reads a full backup or a config file. */
    fun deserialize(text: String, passphrase: CharArray?): BackupContent {
        // The outer JSON is decoded before any key work. A file that is not an envelope fails here
        // with a serialization exception, not a BackupImportException.
        val envelope = json.decodeFromString(EncryptedBackupSerializer, text)
        // A null passphrase becomes an empty array, so a missing passphrase fails the GCM tag
        // check like a wrong one and gives WrongPassphrase.
        val plain = open(envelope, passphrase ?: CharArray(0))
        val root = json.parseToJsonElement(plain).jsonObject
        // The presence of configVersion is what marks a config-only file; full backups are told
        // apart by its absence. A value that is not an integer makes the int accessor throw.
        val configVersion = root["configVersion"]?.jsonPrimitive?.int
        if (configVersion != null) {
            if (configVersion !in ConfigFile.version) {
                throw BackupImportException(UnsupportedVersionFromFile(configVersion, true))
            }
            val config = json.decodeFromString(ConfigFile.serializer(), plain)
            // A config file has no schema version of its own, so it is reported as
            // CURRENT_SCHEMA_VERSION with configOnly true and an empty entry list.
            return BackupContent(
                BackupData.CURRENT_SCHEMA_VERSION,
                true,
                config.scales.map { it.toModel() },
                config.tagCategories.map { it.toModel() },
                config.tags.map { it.toModel() },
                config.promptWindows.map { it.toModel() },
                emptyList(),
            )
        }
        // A backup without schemaVersion counts as the current schema. The range is 1..2, so a
        // file with 3 or 0 is refused with UnsupportedVersionFromFile(…, false).
        val schemaVersion = root["schemaVersion"]?.jsonPrimitive?.int ?: BackupData.CURRENT_SCHEMA_VERSION
        if (schemaVersion !in SUPPORTED_SCHEMA_VERSIONS) {
            throw BackupImportException(UnsupportedVersionFromFile(schemaVersion, false))
        }
        // Schema-1 files that lack tags or tagCategories still decode, because those fields
        // default to empty lists.
        val data = json.decodeFromString(BackupDataSerializer, plain)
        return BackupContent(
            data.schemaVersion,
            false,
            data.scales.map { it.toModel() },
            data.tagCategories.map { it.toModel() },
            data.tags.map { it.toModel() },
            data.promptWindows.map { it.toModel() },
            data.entries.map { it.toModel() },
        )
    }

    /**
     * Each call draws a fresh salt, so exporting twice with the same passphrase gives different
     * keys and ciphertexts. The iteration count is stored in the envelope so that open can repeat
     * the derivation.
     */
    private fun seal(plain: String, passphrase: CharArray): String {
        val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
        val payload = AesGcmCipher.encrypt(deriveKey(passphrase, salt, ITERATIONS), plain.toByteArray(Charsets.UTF_8))
        val envelope = EncryptedBackup(
            iter = ITERATIONS,
            salt = b64.encodeToString(salt),
            iv = b64.encodeToString(payload.iv),
            ciphertext = b64.encodeToString(payload.ciphertext),
        )
        return json.encodeToString(EncryptedBackupSerializer, envelope)
    }

    private fun open(envelope: EncryptedBackup, passphrase: CharArray): String {
        // The key is derived with the file's own iter value, not ITERATIONS, so files written with
        // another count still open.
        val key = deriveKey(passphrase, Base64.getDecoder().decode(envelope.salt), envelope.iter)
        val plain = try {
            AesGcmCipher.decrypt(key, Base64.getDecoder().decode(envelope.iv), Base64.getDecoder().decode(envelope.ciphertext))
        } catch (e: AEADBadTagException) {
            throw BackupImportException(ImportError.WrongPassphrase)
        }
        return String(plain, Charsets.UTF_8)
    }

    private fun deriveKey(passphrase: CharArray, salt: ByteArray, iterations: Int): ByteArray {
        // KEY_BITS of 256 asks PBKDF2 for a 32-byte key.
        val spec = PBEKeySpec(passphrase, salt, iterations, KEY_BITS)
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            // clearPassword wipes the spec's own copy of the passphrase, even when key generation
            // throws; the caller's array is left as it is.
            spec.clearPassword()
        }
    }

    companion object {
        private const val APP_VERSION = "1.0"
        private const val CONFIG_KIND = "config"
        private const val ITERATIONS = 600_000
        private const val SALT_BYTES = 16
        private const val KEY_BITS = 256
        private val SUPPORTED_SCHEMA_VERSIONS = 1..BackupData.CURRENT_SCHEMA_VERSION
        private val b64 = Base64.getEncoder()
        /**
         * ignoreUnknownKeys lets files that carry extra fields still decode into these classes.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Scales, prompts, entries and categories are copied into new ArrayLists, while tags are
         * passed on as the same list.
         */
        fun toBackupEntities(content: BackupContent): BackupEntities =
            BackupEntities(
                content.schemaVersion,
                ArrayList(content.scales),
                ArrayList(content.prompts),
                content.tags,
                ArrayList(content.entries),
                ArrayList(content.tagCategories),
            )
    }
}

/** What a backup file holds once opened: the config rows and, for a full backup, the entries. */
data class BackupContent(
    val schemaVersion: Int,
    val configOnly: Boolean,
    val scales: List<Scale>,
    val tagCategories: List<TagCategoryRecord>,
    val tags: List<Tag>,
    val prompts: List<PromptWindow>,
    val entries: List<EntryBundle>,
)

/**
 * The arguments are positional, so their order must match the ScaleDto constructor; the same holds
 * for the reverse mapping below.
 */
private fun Scale.toDto() =
    ScaleDto(scaleId, name, minValue, maxValue, step, colorArgb, isBuiltIn, archived, sortOrder, inverted, defaultValue)

private fun ScaleDto.toModel() =
    Scale(id, name, minValue, maxValue, step, colorArgb, isBuiltIn, archived, sortOrder, inverted, defaultValue)

/**
 * The slot is stored by enum name and the times as ISO text (e.g. "08:30"), which toModel reads
 * back with Slot.valueOf and LocalTime.parse.
 */
private fun PromptWindow.toDto() =
    PromptWindowDto(windowId, label, slot.name, startTime.toString(), endTime.toString(), enabled)

/**
 * Both times must be present in the file, and the slot name must match a Slot constant, or this
 * line throws.
 */
private fun PromptWindowDto.toModel() =
    PromptWindow(id, label, Slot.valueOf(slot), LocalTime.parse(startTime!!), LocalTime.parse(endTime!!), enabled)

private fun Tag.toDto() = TagDto(tagId, name, category, sortOrder, columnIndex)

private fun TagDto.toModel() = Tag(id, name, category, sortOrder, columnIndex)

private fun TagCategoryRecord.toDto() = TagCategoryDto(id, label, sortOrder)

private fun TagCategoryDto.toModel() = TagCategoryRecord(id, label, sortOrder)

/**
 * An entry's tags are stored only as tag ids, and each value as a (value, scaleId) pair.
 */
private fun EntryWithValues.toDto() =
    EntryDto(
        entry.entryId,
        entry.recordedAt.toString(),
        entry.slot.name,
        entry.promptWindowId,
        entry.note,
        values.map { EntryValueDto(it.value, it.scaleId) },
        tags.map { it.tagId },
    )

/**
 * The entry's id is passed as the first argument of each rebuilt ValueRecord, and recordedAt must
 * be ISO-8601 text for Instant.parse.
 */
private fun EntryDto.toModel() =
    EntryBundle(
        HistoryEntry(id, Instant.parse(recordedAt), Slot.valueOf(slot), promptWindowId, note),
        ArrayList(values.map { ValueRecord(id, it.scaleId, it.value) }),
        tagIds,
    )
