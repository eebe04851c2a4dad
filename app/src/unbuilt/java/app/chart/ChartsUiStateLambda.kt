/*
 * Serves as one suspend function type that runs one of several flow transforms, picked by a fixed
 * case number. Case 0 turns a date range into a live stream of chart data, and case 1 maps a
 * single value. The other cases spread an array of combined values over a captured function that
 * takes three, five or two arguments. Each case casts both the input and the captured object, so
 * the case number and the captured object must match when the class is built.
 */
package app.chart

import app.state.TripleCombiner
import java.time.ZoneId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Flow transform shared by several chart flows; [caseIndex] selects which
 * transform runs and [captured] holds what that transform needs.
 */
class ChartsUiStateLambda(
    private val caseIndex: Int,
    private val captured: Any?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        input: Any?,
    ) {
        when (caseIndex) {
            0 -> {
                val range = input as DateRange
                val vm = captured as ChartViewModel
                val zone = ZoneId.systemDefault()
                // Load entries from a few days around the selected range.
                val start = range.start.minusDays(3).atStartOfDay(zone).toInstant()
                // The end bound is midnight four days after the range end, and it is exclusive. A
                // range ending on day D therefore takes in every entry up to the end of day D+3.
                val end = range.end.plusDays(4).atStartOfDay(zone).toInstant()
                collector.emitAll(
                    combine(
                        flow(EntriesBetweenObserver(vm.entries, start, end)),
                        vm.scaleFlow,
                        vm.entries.observeOldestTimestamp(),
                        vm.windowFlow,
                        vm.tagFlow,
                        ChartDataBuilder(vm, range),
                    ),
                )
            }
            1 -> collector.emit((captured as suspend (Any?) -> Any?)(input))
            2 -> {
                val args = input as Array<Any?>
                collector.emit(
                    (captured as TripleCombiner).combine(args[0], args[1], args[2]),
                )
            }
            3 -> {
                val args = input as Array<Any?>
                collector.emit(
                    (captured as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?).invoke(
                        args[0],
                        args[1],
                        args[2],
                        args[3],
                        args[4],
                    ),
                )
            }
            else -> {
                // The array elements keep the order in which the upstream flows were combined, and
                // this case reads only the first two.
                val args = input as Array<Any?>
                collector.emit(
                    (captured as suspend (Any?, Any?) -> Any?)(args[0], args[1]),
                )
            }
        }
    }
}
