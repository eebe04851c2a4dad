/*
 * Implements a one-argument function whose behaviour depends on an integer kind, with a second
 * captured object as its target. The kinds build ValueRecords for an entry, open a PIN import
 * prompt in the backup view model, pick raw or smoothed chart points, call a no-argument callback,
 * forward a packed tap position, or format a serial descriptor element. Any kind outside 0 to 6
 * formats the element the same way as kind 5.
 */
package app.data

import android.net.Uri
import app.backup2.BackupViewModel
import app.backup2.PinMode
import app.backup2.PinPrompt
import app.charts.ScaleSeries
import app.charts.SmoothingMode
import app.model.ValueRecord
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.flow.update
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

// One function class that runs one of several small lambdas, chosen by [kind].
class FunctionAdapter(
    val kind: Int,
    val target: Any,
) : (Any?) -> Any? {
    /**
     * Each branch casts value and target to the types its kind expects; a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val entryId = value as Long
                val values = target as Map<*, *>
                // Keys and ratings are read as Number and narrowed, so key 3 (Int) with rating 7.0
                // (Double) becomes scaleId 3L and rating 7.0f.
                values.entries.map { (scaleId, rating) ->
                    ValueRecord(
                        entryId = entryId,
                        scaleId = (scaleId as Number).toLong(),
                        rating = (rating as Number).toFloat(),
                    )
                }
            }
            1 -> {
                // A null Uri leaves the state unchanged; otherwise pinPrompt is set to Import mode
                // for that Uri.
                val sourceUri = value as Uri?
                if (sourceUri != null) {
                    val viewModel = target as BackupViewModel
                    viewModel._state.update { it.copy(pinPrompt = PinPrompt(PinMode.Import, sourceUri)) }
                }
                Unit
            }
            2 -> {
                val series = value as ScaleSeries
                val mode = target as SmoothingMode
                // Only ordinals 0 and 1 are handled; any other SmoothingMode constant throws.
                when (mode.ordinal) {
                    0 -> series.rawPoints
                    1 -> series.smoothedPoints
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            3 -> {
                value as Boolean
                val onAddEntry = target as () -> Any?
                onAddEntry()
                Unit
            }
            4 -> {
                // Because x and y keep their exact float bits, both can be recovered from the
                // packed Long.
                val position = value as Offset
                val onClick = target as (Any?) -> Any?
                // Packs x into the high and y into the low 32 bits.
                val packed = (position.x.toBits().toLong() shl 32) or (position.y.toBits().toLong() and 0xffffffffL)
                onClick(g3.h_2(packed))
                Unit
            }
            5 -> {
                val index = value as Int
                val descriptor = target as SerialDescriptor
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            6 -> {
                value as ClassSerialDescriptorBuilder
                Unit
            }
            else -> {
                val index = value as Int
                val descriptor = target as SerialDescriptor
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
        }
    }
}
