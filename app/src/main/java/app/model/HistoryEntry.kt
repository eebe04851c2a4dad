package app.model

import java.time.Instant

/**
 * A recorded entry: when it was recorded, its [Slot], the id of the [PromptWindow] it belongs to
 * (if any) and an optional note.
 */
public data class HistoryEntry(
  public val entryId: Long,
  public val recordedAt: Instant,
  public val slot: Slot,
  public val promptWindowId: Long?,
  public val note: String?)
{
  /**
   * Prints "Entry" rather than the class name and includes the note text.
   */
  override fun toString(): String =
    "Entry(id=$entryId, recordedAt=$recordedAt, slot=$slot, promptWindowId=$promptWindowId, note=$note)"
}
