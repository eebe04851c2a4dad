/*
 * Handles a drop during drag reordering. It reads both string keys, finds the dragged and target
 * items in the current state, and moves the dragged one to the target's index. It then writes a
 * new collection back to listState and calls listener. If a key does not match or an item is
 * missing, it returns without touching the state or the listener.
 */
package app.colorpicker

import app.data.entity.ChartScale
import app.data.entity.ScaleEntry
import app.util.MathUtils

/**
 * Moves a dragged item to the position of the item it was dropped on and
 * confirms the move with haptic feedback. Variant 0 reorders the flat list
 * of scales, any other variant reorders the entries of one category map.
 */
class MoveItemLambda(
    val listener: s0.a_2,
    val listState: T.Z_2,
    val variant: Int,
) : suspend (S3.v_2, B.y_2, B.y_2) -> Unit {
    override suspend fun invoke(scope: S3.v_2, from: B.y_2, to: B.y_2) {
        if (this.variant != 0) {
            val fromKey = from.l as? String ?: return
            val toKey = to.l as? String ?: return
            val normalizedCategory = P3.n_2.n0(fromKey)
            val normalizedTarget = P3.n_2.n0(toKey)
            // Both keys must give the same P3.n_2.n0 result, so an item never moves between
            // categories.
            if (normalizedCategory != normalizedTarget) return
            
            val category = P3.n_2.n0(normalizedCategory)
            // An absent category yields an empty list, so both lookups return -1 and the method
            // exits below.
            val currentList = (listState.value as Map<String, List<ScaleEntry>>)[category]?.toMutableList() ?: mutableListOf()
            val fromIndex = currentList.indexOfFirst { MathUtils.itemKey(category, it) == fromKey }
            val toIndex = currentList.indexOfFirst { MathUtils.itemKey(category, it) == toKey }
            if (fromIndex == -1 || toIndex == -1) return
            
            // Removing before inserting puts the item at the target's old index: moving from 0 to
            // 2 turns [A,B,C,D] into [B,C,A,D].
            val item = currentList.removeAt(fromIndex)
            currentList.add(toIndex, item)
            
            val currentMap = listState.value as Map<String, List<ScaleEntry>>
            listState.value = if (currentMap.isEmpty()) {
                mapOf(category to currentList)
            } else {
                // The copy keeps the other categories and their order, and replaces only this
                // category's list.
                LinkedHashMap(currentMap).apply { put(category, currentList) }
            }
            (listener as s0.b_2).a(0)
        } else {
            val fromKey = from.l as? String ?: return
            val toKey = to.l as? String ?: return
            // Both keys must pass P3.u_2.S with the "a-" prefix, which is the prefix the lookups
            // below build keys from.
            if (!P3.u_2.S(fromKey, "a-") || !P3.u_2.S(toKey, "a-")) return
            
            val currentList = (listState.value as List<ChartScale>).toMutableList()
            val fromIndex = currentList.indexOfFirst { "a-${it.id}" == fromKey }
            val toIndex = currentList.indexOfFirst { "a-${it.id}" == toKey }
            if (fromIndex == -1 || toIndex == -1) return
            
            val item = currentList.removeAt(fromIndex)
            currentList.add(toIndex, item)
            listState.value = currentList
            (listener as s0.b_2).a(0)
        }
    }
}
