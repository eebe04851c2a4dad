/*
 * Transaction bodies of the category jobs in app/tag (ClearCategoryJob, RenameCategoryJob,
 * SaveCategoriesJob), written from those callers.
 */
package app.database.dao

import app.tag.CategoryEditState
import java.util.concurrent.Callable

/** Deletes every tag of one category; the category row stays. */
class ClearCategoryTransaction(
  private val dao: TagDao_Impl,
  private val categoryId: String,
) : suspend () -> Unit {
  override suspend fun invoke() {
    val _stmt = dao.clearCategoryStatement.acquire()
    _stmt.bindString(1, categoryId)
    try {
      _stmt.executeUpdateDelete()
    } finally {
      dao.clearCategoryStatement.release(_stmt)
    }
  }
}

/** Sets one category's label; a null label gives a built-in category back its own name. */
class RenameTransaction(
  private val dao: TagCategoryDao_Impl,
  private val label: String?,
  private val categoryId: String,
) : Callable<Unit> {
  override fun call() {
    val _stmt = dao.renameStatement.acquire()
    if (label == null) _stmt.bindNull(1) else _stmt.bindString(1, label)
    _stmt.bindString(2, categoryId)
    // Room's own transaction, so the category observers hear of the change when it ends.
    dao.__db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      dao.__db.setTransactionSuccessful()
    } finally {
      dao.__db.endTransaction()
      dao.renameStatement.release(_stmt)
    }
  }
}

/** Stores the edited list: each category's label, and its position as sortOrder 0, 1, 2 ... */
class SaveCategoriesTransaction(
  private val dao: TagCategoryDao_Impl,
  private val categories: ArrayList<CategoryEditState>,
) : suspend () -> Unit {
  override suspend fun invoke() {
    categories.forEachIndexed { index, category ->
      val _stmt = dao.saveStatement.acquire()
      val label = category.label
      if (label == null) _stmt.bindNull(1) else _stmt.bindString(1, label)
      _stmt.bindLong(2, index.toLong())
      _stmt.bindString(3, category.id)
      try {
        _stmt.executeUpdateDelete()
      } finally {
        dao.saveStatement.release(_stmt)
      }
    }
  }
}
