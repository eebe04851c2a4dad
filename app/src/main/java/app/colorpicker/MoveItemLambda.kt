/*
 * Handles a drop during drag reordering. It reads both string keys, finds the dragged and target
 * items in the current state, and moves the dragged one to the target's index. It then writes a
 * new collection back to listState and gives haptic feedback. If a key does not match or an item
 * is missing, it returns without touching the state or giving feedback.
 */
package app.colorpicker

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.model.Scale
import app.model.Tag
import app.util.MathUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Moves a dragged item to the position of the item it was dropped on and
 * confirms the move with haptic feedback. Variant 0 reorders the flat list
 * of scales, any other variant reorders the entries of one category map.
 */
class MoveItemLambda(
    val haptic: HapticFeedback,
    val listState: MutableState<Any>,
    val variant: Int,
) : suspend (CoroutineScope, LazyListItemInfo, LazyListItemInfo) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, from: LazyListItemInfo, to: LazyListItemInfo) {
        if (this.variant != 0) {
            val fromKey = from.key as? String ?: return
            val toKey = to.key as? String ?: return
            val normalizedCategory = fromKey.substringBeforeLast('/')
            val normalizedTarget = toKey.substringBeforeLast('/')
            // Both keys must give the same category part, so an item never moves between
            // categories.
            if (normalizedCategory != normalizedTarget) return
            
            val category = normalizedCategory.substringBeforeLast('/')
            // An absent category yields an empty list, so both lookups return -1 and the method
            // exits below.
            val currentList = (listState.value as Map<String, List<Tag>>)[category]?.toMutableList() ?: mutableListOf()
            val fromIndex = currentList.indexOfFirst { MathUtils.itemKey(category, it) == fromKey }
            val toIndex = currentList.indexOfFirst { MathUtils.itemKey(category, it) == toKey }
            if (fromIndex == -1 || toIndex == -1) return
            
            // Removing before inserting puts the item at the target's old index: moving from 0 to
            // 2 turns [A,B,C,D] into [B,C,A,D].
            val item = currentList.removeAt(fromIndex)
            currentList.add(toIndex, item)
            
            val currentMap = listState.value as Map<String, List<Tag>>
            listState.value = if (currentMap.isEmpty()) {
                mapOf(category to currentList)
            } else {
                // The copy keeps the other categories and their order, and replaces only this
                // category's list.
                LinkedHashMap(currentMap).apply { put(category, currentList) }
            }
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        } else {
            val fromKey = from.key as? String ?: return
            val toKey = to.key as? String ?: return
            // Both keys must start with the "a-" prefix, which is the prefix the lookups
            // below build keys from.
            if (!fromKey.startsWith("a-") || !toKey.startsWith("a-")) return
            
            val currentList = (listState.value as List<Scale>).toMutableList()
            val fromIndex = currentList.indexOfFirst { "a-${it.scaleId}" == fromKey }
            val toIndex = currentList.indexOfFirst { "a-${it.scaleId}" == toKey }
            if (fromIndex == -1 || toIndex == -1) return
            
            val item = currentList.removeAt(fromIndex)
            currentList.add(toIndex, item)
            listState.value = currentList
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}
