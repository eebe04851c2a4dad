/*
 * Holds one labeled prompt window for a Slot, bounded by start and end times of day and switched
 * on or off by enabled.
 */
package app.model

import java.time.LocalTime

/**
 * windowId is the value that HistoryEntry.promptWindowId refers to.
 */
public data class PromptWindow(
  public val windowId: Long,
  public val label: String,
  public val slot: Slot,
  public val startTime: LocalTime,
  public val endTime: LocalTime,
  public val enabled: Boolean)
{
  override fun toString(): String =
    "PromptWindow(id=$windowId, label=$label, slot=$slot, " +
    "startTime=$startTime, endTime=$endTime, enabled=$enabled)"
}
