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
import app.data.model.PromptSlot
import app.data.store.EntryRepository
import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
    private val entryId = savedState.get<Long>("entryId")?.takeIf { it > 0L }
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

    internal val mutableState: MutableStateFlow<NotificationSettingsState>
    public val uiState: StateFlow<NotificationSettingsState>

    init {
        mutableState = MutableStateFlow(
            NotificationSettingsState(
                recordedAt = recordedAt,
                slot = slot,
                windowId = windowId,
                entryId = entryId,
                loading = entryId == null,
                showContextManager = !fromNotification,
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
        viewModelScope.launch {
            TagFlowCollector(this@EntryViewModel).run()
        }
    }
}
