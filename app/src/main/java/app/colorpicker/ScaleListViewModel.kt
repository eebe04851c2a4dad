/*
 * Exposes uiState: the repository's scales split into active and archived, shared while the
 * screen observes it. setArchived and saveOrder start the archive and reorder jobs.
 */
package app.colorpicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.ScaleCollector
import app.data.store.ScaleRepository
import app.model.Scale
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ScaleListViewModel(
    val repo: ScaleRepository,
) : ViewModel() {
    val uiState: StateFlow<ScaleListUiState>
    
    init {
        val collector = ScaleCollector(repo)
        // Every list the collector emits (all scales by sortOrder, name) becomes the split state.
        val splitScales = flow { collector.collect(this) }.map { all ->
            @Suppress("UNCHECKED_CAST")
            val scales = all as List<Scale>
            ScaleListUiState(scales.filter { !it.archived }, scales.filter { it.archived })
        }
        
        val started = SharingStarted.WhileSubscribed(5000L)
        // Until the flow emits, observers see this state with both lists empty.
        val initialState = ScaleListUiState(emptyList(), emptyList())
        
        uiState = splitScales.stateIn(viewModelScope, started, initialState)
    }

    /** Archives (true) or restores (false) one scale. */
    fun setArchived(scaleId: Long, archived: Boolean) {
        viewModelScope.launch(block = ExecuteWithCoroutinesRoom(this, scaleId, archived))
    }

    /** Stores the given order of scale ids as their sortOrder 0, 1, 2 ... in one transaction. */
    fun saveOrder(ids: List<Long>) {
        viewModelScope.launch(block = ExecuteInTransaction(this, ArrayList(ids)))
    }
}
