/*
 * Fixed composable pieces of the scale row (ItemCardContent): the drag handle's icon.
 */
package app.colorpicker

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ItemCardLambdas {
    val handleIcon: @Composable () -> Unit = { Icon(Icons.Filled.Menu, contentDescription = "Reorder") }
}
