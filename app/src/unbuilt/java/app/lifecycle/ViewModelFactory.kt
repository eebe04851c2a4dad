/*
 * A single factory that hands every ViewModel request to AppScreens.createViewModel with the
 * requested Java class and ignores the creation extras.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui.compose.AppScreens
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
        AppScreens.createViewModel(modelClass.java) as T
}
