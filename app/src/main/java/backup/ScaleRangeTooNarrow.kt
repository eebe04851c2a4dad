package backup

import app.model.Scale as LocalScale

/**
 * A scale whose range is too narrow for [entryCount] entries.
 * [newMin]/[newMax] are the proposed new bounds.
 */
data class ScaleRangeTooNarrow(
    val scale: LocalScale,
    val entryCount: Int,
    val newMin: Int,
    val newMax: Int,
) : MoodConfigIssue
