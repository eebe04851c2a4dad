/*
 * Holds fixed composable slot lambdas: three button labels with a RowScope receiver and one muted
 * small-text placeholder with a LazyItemScope receiver, so each can be passed as is as button
 * content or as a lazy list item.
 */
package app.tagedit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button labels and the empty tag list placeholder.
object ActionButtonContent {
    val delete: @Composable RowScope.() -> Unit = {
        Text("Delete")
    }

    val cancel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    val noTags: @Composable LazyItemScope.() -> Unit = {
        Text(
            "No tags yet.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }

    val add: @Composable RowScope.() -> Unit = {
        Text("Add")
    }
}
