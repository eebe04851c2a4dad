package app.model

/**
 * Equality covers all four fields, so the same tagId with another name is unequal.
 */
public data class Tag(
  public val tagId: Long,
  public val name: String,
  public val category: TagCategory,
  public val sortOrder: Int)
{
  override fun toString(): String =
    "Tag(id=$tagId, name=$name, category=$category, sortOrder=$sortOrder)"
}
