/*
 * The deletes run in order: the schedule database first, then three mood database DAOs. Nothing is
 * caught, so an exception skips the remaining deletes and reaches the caller.
 */
package app.security

import app.database.CategorySeeds
import app.database.DefaultSeeds
import app.database.TagSeeds

/**
 * Deletes the default seed rows from the schedule database and the mood database.
 */
internal suspend fun PinLockManager.PurgeLambda(manager: PinLockManager) {
    manager.scheduleDb.promptDao().deleteWindowsByIds(DefaultSeeds.defaultPromptWindows)
    manager.moodHolder.requireMoodDao().deletePromptsByIds(DefaultSeeds.defaultScales)
    manager.moodHolder.requireReminderDao().deleteCategoriesByIds(CategorySeeds.defaults)
    manager.moodHolder.requireTagDao().deleteTagsByIds(TagSeeds.defaults)
}
