package app.charts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Row content of a single-choice segmented button row with two segments,
 * `false` then `true`, each selecting its value through [onSelect].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleChoiceSegmentedButtonRowScope.BooleanSegmentedRowContent(
    onSelect: (Boolean) -> Unit,
    selected: Boolean,
) {
    // The list order fixes the segments: false first, true second. Each index and the list
    // size go to itemShape.
    val boolValues = listOf(false, true)
    for (index in boolValues.indices) {
        val value = boolValues.get(index)
        val maxCount = boolValues.size
        // A segment is selected when its value equals selected, so exactly one of the two
        // is.
        val isSelected = value == selected
        // The click lambda is rebuilt only when onSelect or value changes.
        val onClick = remember(onSelect, value) { BooleanCallbackAction(onSelect, value) }
        SegmentedButton(
            selected = isSelected,
            onClick = onClick,
            shape = SegmentedButtonDefaults.itemShape(
                index,
                maxCount,
            ),
            // With value true the label is "Absolute", with false "Auto-fit".
            label = { Text(if (value) "Absolute" else "Auto-fit") },
        )
    }
}
