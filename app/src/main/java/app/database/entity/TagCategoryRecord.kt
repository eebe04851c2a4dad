package app.database.entity

/** One tag_category row; built-in categories keep a null label, user ones the name they were given. */
data class TagCategoryRecord(
  val id: String,
  val label: String?,
  val sortOrder: Int,
) {
  companion object {
    /** The category a new tag falls back to when none is given and none is stored (the v4 default). */
    const val DEFAULT_ID = "PLACE"

    /** The category that can never be renamed: the fallback one. */
    const val RESERVED_CATEGORY = DEFAULT_ID

    /** The trimmed name, or null when nothing but blanks is left. */
    fun cleanCategoryName(name: String): String? = name.trim().takeIf { it.isNotEmpty() }
  }
}
