/*
 * Draws the tag picker: tags are grouped under each category's label, then each category's tags
 * are split into column groups and laid out as chips. With one group the chips wrap in a flowing
 * row; with several, each group becomes an equal-width column of chips. Selection is never stored
 * here: every chip reads its state from the caller's selectedTagIds and reports clicks through
 * onToggle, so the caller must update that set for a chip to change.
 */
package app.tag

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ScaleRecord
import app.model.Tag
import app.support.StringResources
import app.ui.categoryLabel
import app.ui.groupByCategory

@Composable
fun renderTagSections(
    categories: List<ScaleRecord>,
    tags: List<Tag>,
    selectedTagIds: Set<Long>,
    onToggle: (Tag) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on both lists, so the grouping is recomputed only when tags or categories change, not
    // on every selection toggle.
    val tagsByCat = remember(tags, categories) { groupByCategory(tags, categories) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (category in categories) {
            // A category with no entry in the map is skipped entirely, label included, so empty
            // categories never show a bare heading.
            val catTags = tagsByCat[category.id] ?: continue
            Text(categoryLabel(category), style = MaterialTheme.typography.labelMedium)
            // Keyed on this category's tag list, so the column split survives recompositions
            // caused by selection changes.
            val groups = remember(catTags) { StringResources.groupByColumn(catTags) }
            // A single column flows its chips; several columns sit side by side.
            if (groups.size == 1) {
                renderTagFlow(
                    tags = groups.first(),
                    selectedTagIds = selectedTagIds,
                    onToggle = onToggle,
                )
            } else {
                renderTagGroups(
                    groups = groups,
                    selectedTagIds = selectedTagIds,
                    onToggle = onToggle,
                )
            }
        }
    }
}

@Composable
fun renderTagGroups(
    groups: List<List<Tag>>,
    selectedTagIds: Set<Long>,
    onToggle: (Tag) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(GRID_SPACING),
    ) {
        groups.forEach { groupTags ->
            Column(modifier = Modifier.weight(1f)) {
                groupTags.forEach { tag ->
                    renderTagChip(
                        tag = tag,
                        selected = tag.id in selectedTagIds,
                        onToggle = onToggle,
                    )
                }
            }
        }
    }
}
