package database

import app.database.dao.EntryDao_Impl
import app.database.dao.ScaleDao_Impl
import app.database.dao.TagCategoryDao_Impl
import app.database.dao.TagDao_Impl
import com.torrolin.elratro.data.db.MoodDatabase_Impl

/** Builds the DAO behind each of MoodDatabase_Impl's lazies, in the order of its fields. */
class DaoFactory(private val database: MoodDatabase_Impl, private val index: Int) : () -> Any {
  override fun invoke(): Any = when (index) {
    0 -> ScaleDao_Impl(database)
    1 -> EntryDao_Impl(database)
    2 -> TagCategoryDao_Impl(database)
    else -> TagDao_Impl(database)
  }
}
