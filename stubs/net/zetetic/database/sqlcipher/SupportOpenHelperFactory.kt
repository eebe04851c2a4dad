/*
 * Stand-in for SQLCipher for Android's SupportOpenHelperFactory (net.zetetic:sqlcipher-android).
 * SQLCipher's native library is built for Android devices only and cannot load on the JVM host, so
 * this factory opens the same Room database through the framework SQLite. The key is taken and not
 * applied: the file is not encrypted here.
 */
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportOpenHelperFactory(@Suppress("UNUSED_PARAMETER") password: ByteArray) : SupportSQLiteOpenHelper.Factory {
  private val framework = FrameworkSQLiteOpenHelperFactory()

  override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
      framework.create(configuration)
}
