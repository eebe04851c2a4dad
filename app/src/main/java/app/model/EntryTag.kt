package app.model

/** One entry_tag row: a tag attached to an entry. */
data class EntryTag(
  val entryId: Long,
  val tagId: Long,
)
