/*
 * Renders one single-choice segmented button per entry of Tag.SEGMENT_INDICES, highlighting the
 * one equal to selectedIndex and reporting taps through onSelect. It is invoked with a row scope,
 * so the caller owns the surrounding row and the stored selection.
 */
package app.tag

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.model.Tag
import java.text.NumberFormat

class SegmentedRowContent(
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val numberFormat: NumberFormat,
) {
    @Composable
    operator fun invoke(scope: SingleChoiceSegmentedButtonRowScope) {
        Tag.SEGMENT_INDICES.forEach { index ->
            scope.SegmentedButton(
                selected = index == selectedIndex,
                onClick = { onSelect(index) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = 3,
                ),
                label = { Text(numberFormat.format(index + 1)) },
            )
        }
    }
}
