package app.model

/**
 * Equality covers all four fields, so the same tagId with another name is unequal.
 */
public data class Tag(
  public val tagId: Long,
  public val name: String,
  public val category: String,
  public val sortOrder: Int,
  public val columnIndex: Int = 0)
{
  public companion object {
    /** The columns a tag can sit in (the editor shows them as 1, 2, 3). */
    public val SEGMENT_INDICES: IntRange = 0..2
  }

  override fun toString(): String =
    "Tag(id=$tagId, name=$name, category=$category, sortOrder=$sortOrder, columnIndex=$columnIndex)"
}
