/*
 * The tag chips of the tag picker: tags wrap in a flowing row of filter chips. Selection is never stored here: every
 * chip reads its state from the caller's selectedTagIds and reports clicks through onToggle.
 */
package app.tag

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.Tag

/**
 * Horizontal gap used both between wrapped chips and between side-by-side columns.
 */
val GRID_SPACING = 8.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun renderTagFlow(
    tags: List<Tag>,
    selectedTagIds: Set<Long>,
    onToggle: (Tag) -> Unit,
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(GRID_SPACING)) {
        tags.forEach { tag ->
            renderTagChip(
                tag = tag,
                selected = tag.tagId in selectedTagIds,
                onToggle = onToggle,
            )
        }
    }
}

@Composable
fun renderTagChip(
    tag: Tag,
    selected: Boolean,
    onToggle: (Tag) -> Unit,
) {
    // The click only forwards the tag; the chip looks selected only once the caller passes
    // selected = true.
    FilterChip(
        selected = selected,
        onClick = { onToggle(tag) },
        label = { Text(tag.name) },
    )
}

/** One tag of the tag list: tapping opens it, the modifier makes it draggable. */
@Composable
fun tagChip(
    tag: Tag,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    AssistChip(
        onClick = onClick,
        label = { Text(tag.name) },
        modifier = modifier,
    )
}
