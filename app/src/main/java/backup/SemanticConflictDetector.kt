/*
 * Finds what a config import would break in the local journal: a used scale the file drops, a used
 * scale whose new range no longer holds its recorded values, a used tag the file drops. Nothing is
 * written when the list is non-empty.
 */
package backup

import app.database.entity.TagCategoryRecord
import app.model.Scale
import app.model.Tag

object SemanticConflictDetector {
    fun detect(
        scales: List<Scale>,
        file: List<Scale>,
        deletedScaleIds: Set<Long>,
        scaleUsage: Map<Long, ScaleUsage>,
        tagCategories: List<TagCategoryRecord>,
        fileCategories: List<TagCategoryRecord>,
        deletedCategoryIds: Set<String>,
        tags: List<Tag>,
        fileTags: List<Tag>,
        tagUsage: Map<Long, Int>,
    ): List<MoodConfigIssue> {
        val conflicts = ArrayList<MoodConfigIssue>()
        val fileScales = file.associateBy { it.scaleId }
        scales.forEach { scale ->
            val usage = scaleUsage[scale.scaleId] ?: return@forEach
            if (usage.entryCount == 0) return@forEach
            val incoming = fileScales[scale.scaleId]
            if (scale.scaleId in deletedScaleIds || incoming == null) {
                conflicts.add(ScaleMissing(scale, usage.entryCount))
            } else if (usage.minValue < incoming.minValue || usage.maxValue > incoming.maxValue) {
                conflicts.add(ScaleRangeTooNarrow(scale, usage.entryCount, incoming.minValue, incoming.maxValue))
            }
        }
        val fileTagIds = fileTags.map { it.tagId }.toSet()
        tags.forEach { tag ->
            val count = tagUsage[tag.tagId] ?: 0
            if (count > 0 && tag.tagId !in fileTagIds) {
                conflicts.add(TagMissing(tag, tagCategories.firstOrNull { it.id == tag.category }, count))
            }
        }
        return conflicts
    }
}
