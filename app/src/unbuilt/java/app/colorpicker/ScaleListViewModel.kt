/*
 * Exposes uiState, built with V3.I_2.l from the repository collector wrapped in a kind 0
 * ErrorHandlingFlow and tied to viewModelScope.
 */
package app.colorpicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.ScaleCollector
import app.data.store.ScaleRepository

class ScaleListViewModel(
    val repo: ScaleRepository,
) : ViewModel() {
    val uiState: V3.C_2
    
    init {
        val collector = ScaleCollector(repo, null)
        val errorFlow = ErrorHandlingFlow(V3.D_2(collector), 0)
        
        val activeScales = errorFlow
        val lifecycleScope = viewModelScope
        val started = V3.L_2.a(2, 5000L)
        // Until the flow emits, observers see this state with both lists empty.
        val initialState = ScaleListUiState(emptyList(), emptyList())
        
        uiState = V3.I_2.l(activeScales, lifecycleScope, started, initialState)
    }
}
