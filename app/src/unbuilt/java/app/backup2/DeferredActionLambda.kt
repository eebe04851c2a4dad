/*
 * Packs a state holder, a callback and an extra value into a no-argument action whose effect is
 * chosen by an integer kind, so one class serves several click handlers. Each case casts the
 * stored fields to the types its kind expects. Most cases also reset the state to dismiss a prompt
 * or clear input. The secondary constructors fix the argument order for the date picker and for
 * the cases that use two state holders.
 */
package app.backup2

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.calendar.CalendarViewModel
import app.calendar.ClearEntriesCoroutine
import app.data.dao.EntryWithValues
import app.model.TagCategory
import app.tagedit.TagEditViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeferredActionLambda(
    private val kind: Int,
    private val state: MutableState<*>,
    private val callback: Any?,
    private val extra: Any?,
) : () -> Unit {
    /**
     * Always builds kind 4, with the picker state as extra and the visibility flag as state.
     */
    constructor(datePickerState: DatePickerState, onDateSelected: (LocalDate) -> Unit, state: MutableState<Boolean>) :
        this(4, state, onDateSelected, datePickerState)

    constructor(callback: Any?, state: MutableState<*>, extra: MutableState<*>, kind: Int) :
        this(kind, state, callback, extra)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val pin = state as MutableState<String>
                // The PIN is copied before both fields are cleared, so the callback still gets the
                // entered characters after the visible text is wiped.
                val chars = pin.value.toCharArray()
                pin.value = ""
                (extra as MutableState<String>).value = ""
                (callback as (CharArray) -> Unit)(chars)
            }
            // Clears both text fields, then runs the callback without passing what was entered.
            1 -> {
                (state as MutableState<String>).value = ""
                (extra as MutableState<String>).value = ""
                (callback as () -> Unit)()
            }
            // The state is cleared before the callback receives the entry's id.
            2 -> {
                (state as MutableState<Any?>).value = null
                val entryId = (extra as EntryWithValues).entry.entryId
                (callback as (Long?) -> Unit)(entryId)
            }
            // Moves the selection: one holder is cleared and the entry carried in callback is
            // stored in the other.
            3 -> {
                (state as MutableState<Any?>).value = null
                (extra as MutableState<EntryWithValues?>).value = callback as EntryWithValues
            }
            // Confirms the date picker; the selected millis are in UTC
            4 -> {
                val millis = (extra as DatePickerState).selectedDateMillis
                // With no date picked, the callback is skipped but the picker still closes.
                if (millis != null) {
                    // For example, 0 millis becomes 1970-01-01 in any device time zone.
                    val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                    (callback as (LocalDate) -> Unit)(date)
                }
                (state as MutableState<Boolean>).value = false
            }
            5 -> {
                val entry = (extra as EntryWithValues).entry
                val viewModel = callback as CalendarViewModel
                // The clearing runs in the view model's scope, so the click returns at once and
                // the state resets without waiting for it.
                viewModel.viewModelScope.launch { ClearEntriesCoroutine(viewModel, entry.entryId).run() }
                (state as MutableState<Any?>).value = null
            }
            else -> {
                val viewModel = callback as TagEditViewModel
                val category = extra as TagCategory
                // Only the category changes, and update retries the copy if the state changes
                // while it runs.
                viewModel.uiState.update { it.copy(category = category) }
                (state as MutableState<Boolean>).value = false
            }
        }
    }
}
