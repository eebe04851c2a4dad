/*
 * Compares an incoming configuration with a snapshot of the local database and either reports
 * conflicts or writes the merge. Categories are matched first and produce an id map; windows are
 * then keyed by their translated category id and days, and scales are matched by name. Used local
 * scales and windows are checked before anything is written. Any conflict returns ApplyPlan
 * without writes; otherwise an ApplyChanges is built, its changes are upserted through the
 * importer, and it is returned.
 */
package backup

import app.entities.BuiltInCategory
import app.entities.LocalScale
import app.entities.LocalTag
import app.entities.LocalWindow
import com.torrolin.elratro.data.db.MoodDatabase

private class SyncPlanLambda(
    private val incoming: ConfigEntities,
    private val importer: ConfigImporter,
    private val database: MoodDatabase,
) {
    /**
     * Returns either ApplyPlan or ApplyChanges, hence the Any type.
     */
    suspend operator fun invoke(): Any {
        val local = importer.loadSnapshot(database)
        val newCustomId = LocalTag.Companion::newCustomId

        // Categories: two custom categories match by name, any other pair by id.
        val unmatchedCategories = local.tagCategories.toMutableList()
        // Holds every id in use, whether local or already given to an inserted incoming category,
        // so no two categories receive the same id.
        val localCategoryIds = local.tagCategories.mapTo(mutableSetOf()) { it.id }
        // Maps each incoming category id to the local id it ends up with; windows use it to
        // translate their maloodId.
        val incomingCategoryIdByName = mutableMapOf<String, String>()
        val categoriesToInsert = mutableListOf<LocalTag>()
        val categoriesToUpdate = mutableListOf<LocalTag>()
        incoming.tagCategories.forEach { incomingCategory ->
            val existing = unmatchedCategories.firstOrNull { candidate ->
                if (BuiltInCategory.fromId(candidate.id) == null && BuiltInCategory.fromId(incomingCategory.id) == null) {
                    candidate.name == incomingCategory.name
                } else {
                    candidate.id == incomingCategory.id
                }
            }
            if (existing == null) {
                var categoryId = incomingCategory.id
                if (categoryId in localCategoryIds) {
                    // An id that collides with an existing or newly assigned category gets a fresh
                    // custom id instead of overwriting.
                    categoryId = newCustomId()
                }
                localCategoryIds += categoryId
                categoriesToInsert += incomingCategory.copy(id = categoryId)
                incomingCategoryIdByName[incomingCategory.id] = categoryId
            } else {
                // Removing the match means each local category pairs with at most one incoming
                // category; whatever remains in the list becomes a delete.
                unmatchedCategories.remove(existing)
                categoriesToUpdate += incomingCategory.copy(id = existing.id)
                incomingCategoryIdByName[incomingCategory.id] = existing.id
            }
        }
        // Local categories left without an incoming counterpart are deleted.
        val orphanCategoryIds = unmatchedCategories.map { it.id }
        val categorySlots = ConfigData(inserts = categoriesToInsert, updates = categoriesToUpdate, deletes = orphanCategoryIds)

        // Windows: inserts/updates by (maloodId, days) key; later incoming duplicates of a key are dropped.
        val localTagsByKey = local.tags.associateBy { it.maloodId to it.days }
        val seenWindowKeys = HashSet<Pair<String, String>>()
        val windowsToInsert = mutableListOf<LocalWindow>()
        val windowsToUpdate = mutableListOf<LocalWindow>()
        incoming.tags.forEach { incomingWindow ->
            val resolvedMaloodId = incomingCategoryIdByName[incomingWindow.maloodId] ?: LocalTag.NO_FILTER_ID
            val key = resolvedMaloodId to incomingWindow.days
            // add returns false for a repeated key, so the first incoming window for each key
            // wins.
            if (seenWindowKeys.add(key)) {
                val existing = localTagsByKey[key]
                if (existing == null) {
                    // Inserts drop the incoming id and carry 0L, while updates take the matched
                    // local window's id.
                    windowsToInsert += incomingWindow.copy(maloodId = resolvedMaloodId, id = 0L)
                } else {
                    windowsToUpdate += incomingWindow.copy(maloodId = resolvedMaloodId, id = existing.id)
                }
            }
        }
        val incomingWindowIds = windowsToUpdate.mapTo(HashSet()) { it.id }
        // A local window is deleted unless some update took its id; if two local windows share a
        // key, associateBy keeps only the last one, so the other is deleted.
        val orphanWindowIds = local.tags.map { it.id }.filter { it !in incomingWindowIds }
        val windowSlots = ConfigData(inserts = windowsToInsert, updates = windowsToUpdate, deletes = orphanWindowIds)

        // Scales: dedupe by name within the incoming set.
        val incomingScales = incoming.scales.distinctBy { it.name }
        val incomingScalesByName = incomingScales.associateBy { it.name }

        // A used local scale must still exist, keep its direction and cover every recorded value.
        val scaleConflicts = local.scales.mapNotNull { localScale ->
            val usage = local.scaleUsage[localScale.id]?.takeIf { it.usedCount > 0 } ?: return@mapNotNull null
            val incomingScale = incomingScalesByName[localScale.name]
            // Checks run in this order and only the first failing one is reported; for example,
            // values recorded from 1 to 7 against an incoming range of 1..5 give ScaleRangeShrunk
            // with 1 and 5.
            when {
                incomingScale == null -> ScaleMissing(localScale, usage.usedCount)
                incomingScale.inverted != localScale.inverted -> ScaleInversionChanged(localScale, usage.usedCount)
                usage.minUsedValue < incomingScale.minValue || usage.maxUsedValue > incomingScale.maxValue ->
                    ScaleRangeShrunk(localScale, usage.usedCount, incomingScale.minValue, incomingScale.maxValue)
                else -> null
            }
        }

        // A used window must not be deleted.
        val localTagsById = local.tags.associateBy { it.id }
        val localCategoriesById = local.tagCategories.associateBy { it.id }
        val tagConflicts = orphanWindowIds.mapNotNull { windowId ->
            val usedCount = local.tagUsage[windowId]?.takeIf { it > 0 } ?: return@mapNotNull null
            // getValue cannot miss because orphanWindowIds come from local.tags; the category
            // lookup may still yield null.
            val window = localTagsById.getValue(windowId)
            TagMissing(window, localCategoriesById[window.maloodId], usedCount)
        }

        val conflicts = scaleConflicts + tagConflicts
        // Returning here leaves the database untouched.
        if (conflicts.isNotEmpty()) {
            return ApplyPlan(conflicts)
        }

        val localScalesByName = local.scales.associateBy { it.name }
        val scalesToInsert = mutableListOf<LocalScale>()
        val scalesToUpdate = mutableListOf<LocalScale>()
        incomingScales.forEach { incomingScale ->
            val localScale = localScalesByName[incomingScale.name]
            if (localScale == null) {
                // A new scale keeps isBuiltIn only if its name is in builtInScaleNames, while a
                // matched scale below keeps the local flag.
                scalesToInsert += incomingScale.copy(
                    id = 0L,
                    isBuiltIn = incomingScale.isBuiltIn && incomingScale.name in builtInScaleNames,
                )
            } else {
                scalesToUpdate += incomingScale.copy(id = localScale.id, isBuiltIn = localScale.isBuiltIn)
            }
        }
        val incomingScaleNames = incoming.scales.mapTo(HashSet()) { it.name }
        // Local scales whose name is absent from the incoming set are deleted; by this point none
        // of them is in use.
        val orphanScaleIds = local.scales.filter { it.name !in incomingScaleNames }.map { it.id }
        val scaleSlots = ConfigData(inserts = scalesToInsert, updates = scalesToUpdate, deletes = orphanScaleIds)

        return ApplyChanges(
            changes = MoodConfigChanges(scales = scaleSlots, tagCategories = categorySlots, tags = windowSlots),
        ).also {
            // Writes happen only after the conflict check: categories first, then windows whose
            // maloodId now holds category ids, then scales, with removeStaleNames last using the
            // category changes.
            importer.upsertMoods(database, it.changes.tagCategories)
            importer.upsertTags(database, it.changes.tags)
            importer.upsertScales(database, it.changes.scales)
            importer.removeStaleNames(database, it.changes.tagCategories)
        }
    }
}
