/*
 * Extension on ConfigImporter that syncs prompt windows through the schedule database's prompt
 * DAO.
 */
package backup

import entity.PromptWindow

// Reconciles the stored prompt windows with the incoming rows: a row matching a
// local one by start time and name keeps the local id and is updated, an
// unmatched incoming row is inserted as new, and every unmatched local row is
// deleted. Returns the local rows as they were before the sync.
internal suspend fun ConfigImporter.syncPromptWindows(
    incoming: List<PromptWindow>
): List<PromptWindow> {
    val dao = scheduleDb.promptDao()
    val local = dao.getPromptWindows()
    val remaining = local.toMutableList()
    val additions = ArrayList<PromptWindow>()
    val matched = ArrayList<PromptWindow>()
    for (row in incoming) {
        // A matched local row is removed from remaining, so it can pair with only one incoming
        // row; a second incoming row with the same start time and name becomes an insertion.
        val existing = remaining.firstOrNull { it.startTime == row.startTime && it.name == row.name }
        if (existing == null) {
            // The incoming id is dropped, so each new row reaches insertPromptWindow with id 0.
            additions.add(row.copy(id = 0L))
            continue
        }
        remaining.remove(existing)
        matched.add(row.copy(id = existing.id))
    }
    val removals = remaining.map { it.id }
    // Writes run in a fixed order: deletions first, then updates, then insertions.
    removals.forEach { id -> dao.deletePromptWindow(id) }
    matched.forEach { row -> dao.updatePromptWindow(row) }
    additions.forEach { row -> dao.insertPromptWindow(row) }
    return local
}
