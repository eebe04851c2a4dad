package backup

import app.model.Scale as LocalScale

/** A missing scale, with the number of entries that use it. */
data class ScaleMissing(
    val scale: LocalScale,
    val entryCount: Int,
) : MoodConfigIssue
