/*
 * Runs one of four click actions chosen by kind, casting callback and payload to the types that
 * branch expects. Kind 0 shows an entry in a sheet, 1 passes a prompt window's id to a selector, 2
 * saves a window, and any other kind passes a tag's id to a toggle. Mismatched types throw
 * ClassCastException on click.
 */
package app.calendar

import androidx.compose.runtime.MutableState
import app.data.dao.EntryWithValues
import app.model.PromptWindow
import app.model.Tag
import app.pin2.SettingsViewModel

/**
 * Click handler shared by several list rows; [kind] selects the action.
 */
class ClickAction(
    val callback: Any,
    val kind: Int,
    val payload: Any,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // In this kind the roles swap: payload is the state and callback is the entry.
                val setter = payload as MutableState<EntryWithValues?>
                val sheet =  callback as EntryWithValues
                setter.value = sheet
            }

            1 -> {
                val select = callback as (Long?) -> Unit
                val window = payload as PromptWindow
                select.invoke(window.windowId)
            }

            2 -> {
                val vm = callback as SettingsViewModel
                val window =  payload as PromptWindow
                vm.saveWindow(window)
            }

            else -> {
                val toggle = callback as (Long?) -> Unit
                val tag = payload as Tag
                toggle.invoke(tag.tagId)
            }
        }
    }
}
