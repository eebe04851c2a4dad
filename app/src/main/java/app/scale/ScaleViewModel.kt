/*
 * The scale editor's view model ("scale_edit?scaleId=" route), used by the editor form
 * (app.colorpicker.RangeSettingEditor). It holds the form as text in PromptEditorState; the jobs in this package load, save (with the optional remap of
 * stored values when the inversion changes), count the entries using the scale and delete it.
 */
package app.scale

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.ScaleRepository
import app.model.Scale
import app.ui.formatFloat
import app.ui.isWholeMultiple
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class PromptEditorState(
    val id: Long = 0L,
    val name: String = "",
    val min: String = "1",
    val max: String = "10",
    val step: String = "1",
    val defaultValue: String = "",
    val color: Int = 0xFF1E88E5.toInt(),
    val isBuiltIn: Boolean = false,
    val sortOrder: Int = 0,
    val archived: Boolean = false,
    val inverted: Boolean = false,
    val isLoaded: Boolean = false,
    val isSaving: Boolean = false,
    val saved: Boolean = false,
    val isDeleting: Boolean = false,
    val deleted: Boolean = false,
    val error: String? = null,
    // Entries holding a value on this scale; null until counted for the delete confirmation.
    val usageCount: Int? = null,
    // Id of the scale whose delete waits for confirmation.
    val pendingDelete: Long? = null,
    // A validated scale whose inversion changed, waiting for "Remap" or "Keep values".
    val pendingSave: Scale? = null,
)

class ScaleViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: ScaleRepository,
) : ViewModel() {
    val state = MutableStateFlow(PromptEditorState())

    // The stored row as loaded, null for a new scale.
    var editing: Scale? = null

    // What the editor runs once a confirmed delete has gone through.
    var pendingDelete: (() -> Unit)? = null

    // The nav argument "scaleId"; 0 (or none) opens a new scale.
    private val scaleId: Long = when (val arg = savedStateHandle.get<Any?>("scaleId")) {
        is Number -> arg.toLong()
        is String -> arg.toLongOrNull() ?: 0L
        else -> 0L
    }

    init {
        load()
    }

    private fun load() {
        if (scaleId != 0L) {
            viewModelScope.launch { LoadScaleCoroutine(this@ScaleViewModel, scaleId).run() }
        } else {
            state.value = PromptEditorState(isLoaded = true)
        }
    }

    fun setName(value: String) = state.update { it.copy(name = value) }

    fun setMin(value: String) = state.update { it.copy(min = value) }

    fun setMax(value: String) = state.update { it.copy(max = value) }

    fun setStep(value: String) = state.update { it.copy(step = value) }

    fun setDefault(value: String) = state.update { it.copy(defaultValue = value) }

    fun setInverted(value: Boolean) = state.update { it.copy(inverted = value) }

    fun setColor(value: Int) = state.update { it.copy(color = value) }

    /** Back to the stored values (or the blank form of a new scale). */
    fun reset() = load()

    /** Validates the form and saves it; a changed inversion first asks whether to remap values. */
    fun save() {
        val f = state.value
        val name = f.name.trim()
        val min = f.min.toIntOrNull()
        val max = f.max.toIntOrNull()
        val stepVal = f.step.toFloatOrNull()
        val defaultStr = f.defaultValue.trim()
        // The first failing rule wins. Example: min 0, max 10, step 2.5 passes since 10 is 4
        // steps; default 4 with min 1 and step 2 fails, since 3 is not a whole number of
        // steps.
        val validationError: String? = when {
            name.isEmpty() -> "Name required"
            min == null || max == null || stepVal == null -> "Enter numeric min, max, and step"
            min >= max -> "Min must be less than max"
            stepVal <= 0f -> "Step must be greater than zero"
            !isWholeMultiple((max - min).toFloat(), stepVal) ->
                "Range (${max - min}) must be a multiple of step (${formatFloat(stepVal)})"
            else -> {
                if (defaultStr.isEmpty()) null
                else {
                    val defVal = defaultStr.toFloatOrNull()
                    when {
                        defVal == null -> "Default must be a number"
                        defVal < min.toFloat() || defVal > max.toFloat() ->
                            "Default must be between $min and $max"
                        !isWholeMultiple(defVal - min.toFloat(), stepVal) ->
                            "Default must land on a step of ${formatFloat(stepVal)} " +
                                "from $min"
                        else -> null
                    }
                }
            }
        }
        if (validationError != null) {
            state.update { s -> s.copy(error = validationError) }
        } else {
            // A non-empty default already parsed during validation, so this is never null for
            // it.
            val defaultValue = if (defaultStr.isEmpty()) null else defaultStr.toFloatOrNull()
            val scale = app.model.Scale(
                scaleId = f.id,
                name = name,
                minValue = min!!,
                maxValue = max!!,
                step = stepVal!!,
                colorArgb = f.color,
                isBuiltIn = f.isBuiltIn,
                archived = false,
                sortOrder = f.sortOrder,
                inverted = f.inverted,
                defaultValue = defaultValue
            )
            val current = editing
            // Only an edit that changes inverted goes through confirmScale; new scales and
            // other edits save directly.
            if (current != null && current.inverted != f.inverted) {
                viewModelScope.launch { confirmScale(scale) }
            } else {
                save(scale, convert = false)
            }
        }
    }

    /** Holds the scale until the user picks "Remap" or "Keep values". */
    fun confirmScale(scale: Scale) = state.update { it.copy(pendingSave = scale, error = null) }

    fun dismissRemap() = state.update { it.copy(pendingSave = null) }

    /** Writes the scale; with convert, the stored values are inverted with it. */
    fun save(scale: Scale, convert: Boolean) {
        state.update { it.copy(isSaving = true, error = null, pendingSave = null) }
        viewModelScope.launch { SaveScaleCoroutine(scale, this@ScaleViewModel, convert).run() }
    }

    /** Asks for confirmation: counts the entries using the scale for the dialog text. */
    fun delete(onDeleted: () -> Unit) {
        val id = state.value.id
        pendingDelete = onDeleted
        state.update { it.copy(pendingDelete = id, usageCount = null) }
        viewModelScope.launch { SetScaleCountCoroutine(this@ScaleViewModel, id).run() }
    }

    fun confirmDelete() {
        val id = state.value.pendingDelete ?: return
        val onDeleted = pendingDelete
        pendingDelete = null
        state.update { it.copy(pendingDelete = null, isDeleting = true) }
        viewModelScope.launch {
            DeleteScaleCoroutine(this@ScaleViewModel, id).run()
            if (state.value.deleted) onDeleted?.invoke()
        }
    }

    fun cancelDelete() {
        pendingDelete = null
        // Both the field and the state copy are cleared.
        state.update { s -> s.copy(pendingDelete = null) }
    }
}
