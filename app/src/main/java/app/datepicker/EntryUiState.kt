package app.datepicker

import app.model.PromptWindow
import app.model.Scale
import app.model.Slot
import app.model.Tag
import app.strings.ResText
import java.time.Instant

/** UI state for the entry screen. */
data class EntryUiState(
    val scales: List<Scale>,
    val values: Map<Long, Float>,
    val note: String,
    val recordedAt: Instant,
    val slot: Slot,
    val promptWindowId: Long?,
    val windows: List<PromptWindow>,
    val tags: List<Tag>,
    val selectedTagIds: Set<Long>,
    /** The edited entry's prompt window, kept only when it is not enabled. */
    val extraWindow: PromptWindow?,
    val saving: Boolean,
    val savedId: Long?,
    /** The entry being edited, when in edit mode. */
    val editingId: Long?,
    /** Whether loading the edited entry has finished. */
    val editLoaded: Boolean,
    /** Whether the date and time controls are shown. */
    val showDateTimeControl: Boolean,
    val error: ResText?,
)
