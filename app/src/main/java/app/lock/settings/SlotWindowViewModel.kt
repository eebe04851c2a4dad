/*
 * The prompt-window editor's view model ("window_edit?windowId=" route). It loads the window of the
 * "windowId" argument (0 opens a new one), validates and saves it, deletes it, and sets the test
 * prompt; a window saved or deleted has its alarms set again or cancelled.
 */
package app.lock.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.PromptWindowRepository
import app.model.PromptWindow
import app.model.Slot
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import scheduling.PromptScheduler

data class WindowEditUiState(
    val id: Long = 0L,
    val label: String = "",
    val type: Slot = Slot.CUSTOM,
    val startHour: Int = 9,
    val startMinute: Int = 0,
    val endHour: Int = 10,
    val endMinute: Int = 0,
    val enabled: Boolean = true,
    val loaded: Boolean = false,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val deleted: Boolean = false,
    val errorMessage: String? = null,
) {
    val startTime: LocalTime get() = LocalTime.of(startHour, startMinute)
    val endTime: LocalTime get() = LocalTime.of(endHour, endMinute)
}

class SlotWindowViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: PromptWindowRepository,
    val promptScheduler: PromptScheduler,
) : ViewModel() {
    val uiState = MutableStateFlow(WindowEditUiState())

    // The nav argument "windowId"; 0 (or none) opens a new window.
    private val windowId: Long = when (val arg = savedStateHandle.get<Any?>("windowId")) {
        is Number -> arg.toLong()
        is String -> arg.toLongOrNull() ?: 0L
        else -> 0L
    }

    init {
        viewModelScope.launch {
            val window = if (windowId != 0L) repository.loadWindow(windowId) else null
            uiState.value = if (window == null) WindowEditUiState(loaded = true) else WindowEditUiState(
                id = window.windowId,
                label = window.label,
                type = window.slot,
                startHour = window.startTime.hour,
                startMinute = window.startTime.minute,
                endHour = window.endTime.hour,
                endMinute = window.endTime.minute,
                enabled = window.enabled,
                loaded = true,
            )
        }
    }

    fun setLabel(value: String) = uiState.update { it.copy(label = value) }

    fun setType(value: Slot) = uiState.update { it.copy(type = value) }

    fun setEnabled(value: Boolean) = uiState.update { it.copy(enabled = value) }

    fun setStart(hour: Int, minute: Int) = uiState.update { it.copy(startHour = hour, startMinute = minute) }

    fun setEnd(hour: Int, minute: Int) = uiState.update { it.copy(endHour = hour, endMinute = minute) }

    /** Deletes the window being edited; a new window (id 0) has nothing to delete. */
    fun delete() {
        val vm = this
        val state = vm.uiState.value
        // An id of 0 launches no delete.
        if (state.id != 0L) {
            vm.viewModelScope.launch { vm.delete(state) }
        }
    }

    /** Validates the label and times and saves the window. */
    fun save() {
        val vm = this
        val state = vm.uiState.value
        val trimmedLabel = state.label.trim()
        // LocalTime.of throws DateTimeException for an hour outside 0..23 or a minute outside
        // 0..59.
        val start = java.time.LocalTime.of(state.startHour, state.startMinute)
        val end = java.time.LocalTime.of(state.endHour, state.endMinute)
        if (trimmedLabel.isEmpty()) {
            vm.uiState.update { s -> s.copy(errorMessage = "Label required") }
        } else if (!start.isBefore(end)) {
            vm.uiState.update { s -> s.copy(errorMessage = "Start must be before end") }
        } else {
            vm.uiState.update { s -> s.copy(saving = true) }
            // save gets the trimmed label; state still holds the untyped-over text.
            vm.viewModelScope.launch { vm.save(state, trimmedLabel, start, end) }
        }
    }

    /** Writes the window, then sets its alarms again (a disabled window keeps none). */
    suspend fun save(state: WindowEditUiState, label: String, start: LocalTime, end: LocalTime) {
        val window = PromptWindow(state.id, label, state.type, start, end, state.enabled)
        val id = if (state.id == 0L) {
            repository.dao.insertWindow(window)
        } else {
            repository.dao.updateWindow(window)
            state.id
        }
        // The old alarms go first: a window moved or disabled keeps none at its former times.
        // Every enabled window then gets new times for today and tomorrow.
        promptScheduler.cancelAlarms(id)
        promptScheduler.scheduleAlarms()
        uiState.update { it.copy(id = id, saving = false, saved = true, errorMessage = null) }
    }

    /** Removes the window and cancels its alarms. */
    suspend fun delete(state: WindowEditUiState) {
        repository.dao.deleteWindowById(state.id)
        promptScheduler.cancelAlarms(state.id)
        uiState.update { it.copy(deleted = true) }
    }
}
