/*
 * Backs the entry screen: it reads navigation arguments from saved state, builds the initial state
 * from them and starts background work in viewModelScope. A non-null entryId launches loadEntry,
 * and scales, prompt windows and tags are each observed by a separate coroutine that runs until
 * the view model is cleared. State changes go through mutableState, which uiState exposes
 * read-only.
 */
package app.entry

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datepicker.EntryUiState
import app.datepicker.loadEntry
import app.datepicker.observePromptWindows
import app.datepicker.observeScales
import app.datepicker.observeTags
import app.model.Slot as PromptSlot
import app.data.store.EntryRepository
import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.Instant

public class EntryViewModel(
    savedState: SavedStateHandle,
    public val scales: ScaleRepository,
    public val entries: EntryRepository,
    public val promptWindows: PromptWindowRepository,
    public val tags: TagRepository,
) : ViewModel() {
    /**
     * A missing or non-positive id means a new entry.
     */
    internal val entryId = savedState.get<Long>("entryId")?.takeIf { it > 0L }
    private val fromNotification = savedState.get<Boolean>("fromNotification") ?: false
    /**
     * An unknown slot name makes valueOf throw, and a missing one defaults to MANUAL.
     */
    private val slot = savedState.get<String>("slot")?.let { PromptSlot.valueOf(it) } ?: PromptSlot.MANUAL
    private val windowId = savedState.get<Long>("windowId")?.takeIf { it >= 0L }
    /**
     * A negative or absent timestamp falls back to the current instant, so -1 becomes now.
     */
    private val recordedAt = savedState.get<Long>("recordedAt")
        ?.takeIf { it >= 0L }
        ?.let(Instant::ofEpochMilli)
        ?: Instant.now()

    // Named for the Java collector PageSelectionUpdater, which reads it.
    @get:JvmName("getMutableState")
    internal val mutableState: MutableStateFlow<EntryUiState>
    public val uiState: StateFlow<EntryUiState>

    init {
        mutableState = MutableStateFlow(
            EntryUiState(
                scales = emptyList(),
                values = emptyMap(),
                note = "",
                recordedAt = recordedAt,
                slot = slot,
                promptWindowId = windowId,
                windows = emptyList(),
                tags = emptyList(),
                selectedTagIds = emptySet(),
                extraWindow = null,
                saving = false,
                savedId = null,
                editingId = entryId,
                editLoaded = entryId == null,
                showDateTimeControl = !fromNotification,
                error = null,
            ),
        )
        // Assigned after mutableState so the read-only view wraps that same flow.
        uiState = mutableState.asStateFlow()
        if (entryId != null) {
            viewModelScope.launch {
                loadEntry(this@EntryViewModel)
            }
        }
        viewModelScope.launch {
            observeScales(this@EntryViewModel)
        }
        viewModelScope.launch {
            observePromptWindows(this@EntryViewModel)
        }
        viewModelScope.launch {
            observeTags(this@EntryViewModel)
        }
    }

    fun save() {
        val current = mutableState.value
        // A second invoke while saving is true does nothing. The job receives the snapshot
        // taken before saving was set, so it sees saving as false.
        if (!current.saving) {
            mutableState.update { it.copy(saving = true) }
            viewModelScope.launch {
                EntrySaveCoroutine(current, this@EntryViewModel).run()
            }
        }
    }
}
