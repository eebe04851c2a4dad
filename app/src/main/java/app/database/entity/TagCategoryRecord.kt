package app.database.entity

/** One tag_category row; built-in categories keep a null label, user ones the name they were given. */
data class TagCategoryRecord(
  val id: String,
  val label: String?,
  val sortOrder: Int,
) {
  companion object {
    /** The trimmed name, or null when nothing but blanks is left. */
    fun cleanScaleName(name: String): String? = name.trim().takeIf { it.isNotEmpty() }
  }
}
