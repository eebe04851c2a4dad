/*
 * Keeps one encrypted Room database per provider, built by open from a key and read through
 * getDatabase and the DAO getters. open must be called first, or every getter throws
 * IllegalStateException. open loads the native library at most once per process, turns the key
 * into a hex blob literal, and builds Room with five migrations.
 */
package app.database

import android.content.Context
import androidx.room.Room
import app.database.dao.MoodDao
import app.database.dao.ReminderDao
import app.database.dao.SettingsDao
import app.database.dao.TagDao2
import com.torrolin.elratro.data.db.MoodDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Owns the lifecycle of the SQLCipher-backed [MoodDatabase].
 *
 * `MoodDatabase` is built only when [open] is called with the key, which is
 * handed to SQLCipher as the passphrase via [SupportOpenHelperFactory].
 */
class MoodDatabaseProvider(private val context: Context) {
    /**
     * Marked volatile so a getter on another thread sees the instance written inside the
     * synchronized open.
     */
    @Volatile
    @JvmField
    var database: MoodDatabase? = null
    val entryDao: SettingsDao
        get() = getDatabase().entryDao()
    companion object {
// `libsqlcipher.so` is loaded explicitly before the first database is
// opened. We guard load-once with a static flag so later calls to
// [open] are no-ops for the native load.
@Volatile
@JvmField
var nativeLibLoaded: Boolean = false
private val initLock = Any()

// Use `x'HEXKEY'` passphrase form: the key bytes are written as a
// lowercase hex blob literal.
private val HEX_DIGITS = "0123456789abcdef".toCharArray()
private fun toSqlCipherKeyLiteral(bytes: ByteArray): ByteArray {
// Capacity covers two hex characters per byte plus the x and two quotes; for example, bytes 0x0A,
// 0xFF produce x'0aff'.
val sb = StringBuilder(bytes.size * 2 + 3)
sb.append("x'")
for (b in bytes) {
// Masking turns a negative byte such as -1 into 255, so both lookups index 0 to 15 and it yields
// ff.
val i = b.toInt() and 0xFF
sb.append(HEX_DIGITS[i ushr 4])
sb.append(HEX_DIGITS[i and 0x0F])
}
sb.append('\'')
return sb.toString().toByteArray(Charsets.UTF_8)
}
}

/** Builds the Room database with SQLCipher encryption using the vault key. */
@Synchronized
fun open(vaultKey: ByteArray) {
// Later calls return here with whatever key they pass, so the first opened database stays in use.
if (database != null) return
// Ensure `libsqlcipher.so` is loaded once before Room opens the database.
if (!nativeLibLoaded) {
synchronized(initLock) {
// Checked again inside the lock so two racing threads load the library only once.
if (!nativeLibLoaded) {
System.loadLibrary("sqlcipher")
nativeLibLoaded = true
}
}
}
val factory = SupportOpenHelperFactory(toSqlCipherKeyLiteral(vaultKey))
database = Room.databaseBuilder(
context,
MoodDatabase::class.java,
"mood.db",
)
.openHelperFactory(factory)
.addMigrations(
MoodMigrations.migration1,
MoodMigrations.migration2,
MoodMigrations.migration3,
MoodMigrations.migration4,
MoodMigrations.migration5,
)
.build()
}

/**
 * Throws [IllegalStateException] if [open] has not been called yet.
 */
fun getDatabase(): MoodDatabase =
database ?: throw IllegalStateException("MoodDatabase accessed while locked")

val scaleDao: MoodDao
get() = getDatabase().scaleDao()

val categoryDao: ReminderDao
get() = getDatabase().categoryDao()

val tagDao: TagDao2
get() = getDatabase().tagDao()

fun scaleDao(): MoodDao = getDatabase().scaleDao()

fun entryDao(): SettingsDao = getDatabase().entryDao()

fun tagDao(): TagDao2 = getDatabase().tagDao()

fun categoryDao(): ReminderDao = getDatabase().categoryDao()
}
