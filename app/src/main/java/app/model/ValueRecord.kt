package app.model

/** One entry_value row: the value an entry gave one scale. */
data class ValueRecord(
  val entryId: Long,
  val scaleId: Long,
  val value: Float,
)
