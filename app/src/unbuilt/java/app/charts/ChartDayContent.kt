/*
 * Implements a three-argument function whose invoke casts its scope, composer and changed
 * arguments, and each stored field, to whatever type the selected kind expects. The same field can
 * therefore hold unrelated types across kinds. Kind 0 builds a column with a date row followed by
 * either a fixed message or one entry card per item. Kinds 1 and 2 build a LazyListContent, keep
 * it in the composer between calls, and hand it to a list call. The last kind renders a model when
 * one is present and otherwise calls a fallback function.
 */
package app.charts

import A.l0_2
import A.m0_2
import A.q0_2
import A.s0_2
import A.u0_2

import P.N5
import P.n3_2
import P.r0_2
import P.t0_2
import P.v6
import P.w6

import S.U0_2
import S.Z_2
import S.j0_2

import androidx.compose.foundation.layout.FillElement

import app.entries.EntryCards
import app.lists.LazyListContent
import app.model.EntryUi
import app.scales.ScalesState
import app.scales.ScalesViewModel

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Composable content used by several chart screens. [kind] picks the body: 0 is the content of a
 * day card, 1 and 2 fill a padded lazy list, any other value is the content of the chart host box.
 * The captured values are named after their use in kind 0.
 */
class ChartDayContent(
    val entries: Any?,
    val date: Any?,
    val dateFormatter: Any?,
    val formatter: Any?,
    val onAddClick: Any?,
    val entryLabels: Any?,
    val entryColors: Any?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Takes formatter last but passes it fourth to the primary constructor, and fixes kind at 0.
     * Kind 0 casts formatter to a non-null DateTimeFormatter only inside the per-entry loop, so a
     * null formatter works only while entries is empty.
     */
    constructor(
        entries: List<*>,
        date: LocalDate,
        dateFormatter: DateTimeFormatter,
        onAddClick: () -> Unit,
        entryLabels: Map<*, *>,
        entryColors: Map<*, *>,
        formatter: DateTimeFormatter?,
    ) : this(entries, date, dateFormatter, formatter, onAddClick, entryLabels, entryColors, 0)

    /**
     * All four branches share the empty marker and the base modifier read here, and invoke always
     * returns Unit whatever branch ran.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val empty = S.l_2.a
        val modifier = e0.n_2.a
        when (kind) {
            0 -> {
                val c = composer as S.p_2
                val dirty = (changed as Number).toInt()
                // Here dirty has bit 0x10 set and bit 0x01 clear. For example, changed = 16 gives
                // 16 and 0x11 = 16, so c.x() is consulted. Changed = 17 gives 17 and goes straight
                // to the else branch.
                if ((dirty and 0x11) == 16 && c.x()) {
                    c.L()
                } else {
                    // Column holding the date row and the day's entries
                    val columnModifier = androidx.compose.foundation.layout.a_2.h(modifier, 12f)
                    val columnPolicy = A.w_2.a(A.k(8f), e0.b_2.r, c, 6)
                    val columnHash = c.P
                    val columnLocals: j0_2 = c.m()
                    val materializedColumn = e0.a_2.d(c, columnModifier)
                    val constructor = B0.j_2.b
                    c.V()
                    if (c.O) {
                        c.l(constructor)
                    } else {
                        c.e0()
                    }
                    val setMeasurePolicy = B0.j_2.f
                    S.d_2.U(setMeasurePolicy, c, columnPolicy)
                    val setLocals = B0.j_2.e
                    S.d_2.U(setLocals, c, columnLocals)
                    val setHash = B0.j_2.g
                    // The hash step runs when c.O is set or when c.G() differs from the value of
                    // c.P read before the node was opened. The row below repeats the same check
                    // with its own hash.
                    if (c.O || c.G() != columnHash) {
                        m.z_2.k(columnHash, c, columnHash, setHash)
                    }
                    val setModifier = B0.j_2.d
                    S.d_2.U(setModifier, c, materializedColumn)

                    // Row with the formatted date and the action button
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val rowPolicy: s0_2 = q0_2.b(A.n_2.a, e0.b_2.p, c, 48)
                    val rowHash = c.P
                    val rowLocals: j0_2 = c.m()
                    val materializedRow = e0.a_2.d(c, fillWidth)
                    c.V()
                    if (c.O) {
                        c.l(constructor)
                    } else {
                        c.e0()
                    }
                    S.d_2.U(setMeasurePolicy, c, rowPolicy)
                    S.d_2.U(setLocals, c, rowLocals)
                    if (c.O || c.G() != rowHash) {
                        m.z_2.k(rowHash, c, rowHash, setHash)
                    }
                    S.d_2.U(setModifier, c, materializedRow)
                    val rowScope = u0_2.a
                    // Both the date and dateFormatter casts must hold here, so kind 0 requires a
                    // LocalDate and a DateTimeFormatter even when there are no entries.
                    val dateText = (date as LocalDate).format(dateFormatter as DateTimeFormatter)
                    val typography: U0_2 = w6.a
                    val titleStyle = (c.k(typography) as v6).i
                    N5.b(dateText, rowScope.a(modifier, 1.0f, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, titleStyle, c, 0, 0, 65532)
                    n3_2.j(onAddClick as () -> Unit, null, false, null, null, null, null, null, null,
                        ChartLambdas.addButtonContent, c, 805306368, 510)
                    c.p(true)

                    val entryList = entries as List<*>
                    // An empty list shows only the fixed text. The card loop and its formatter
                    // cast are then never reached.
                    if (entryList.isEmpty()) {
                        c.R(860167851)
                        val bodyStyle = (c.k(typography) as v6).l
                        N5.b("No entries on this day.", null, (c.k(t0_2.a) as r0_2).s, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, bodyStyle, c, 6, 0, 65530)
                        c.p(false)
                    } else {
                        c.R(860409031)
                        entryList.forEachIndexed { index, item ->
                            val entry = item as EntryUi
                            c.R(1136136139)
                            // The call on the next line runs before every entry except the first,
                            // so three entries give two such calls.
                            if (index > 0) {
                                n3_2.e(null, 0.0f, 0L, c, 0, 7)
                            }
                            c.p(false)
                            val timeFormatter = formatter as DateTimeFormatter
                            EntryCards.EntryCard(entry, entryLabels as Map<*, *>, entryColors as Map<*, *>,
                                timeFormatter, c, 0)
                        }
                        c.p(false)
                    }
                    c.p(true)
                }
            }
            1 -> {
                val padding = scope as l0_2
                val c = composer as S.p_2
                val changedInt = (changed as Number).toInt()
                // The padding check only runs when bits 0x6 of changed are clear. For example,
                // changed = 0 becomes 4 if c.f(padding) is true and 2 otherwise. Changed = 4 is
                // kept unchanged.
                val dirty = if ((changedInt and 6) == 0) changedInt or (if (c.f(padding)) 4 else 2) else changedInt
                // The skip test needs bit 0x10 and bit 0x2 set and bit 0x1 clear. For example,
                // dirty = 18 gives 18 and 0x13 = 18.
                if ((dirty and 0x13) == 18 && c.x()) {
                    c.L()
                } else {
                    c.R(1060885904)
                    // The placeholder appears only when both the list held by entryLabels and the
                    // items of scalesState are empty. If either has content, the list is built
                    // instead.
                    val noScales = ((entryLabels as Z_2).getValue() as List<*>).isEmpty()
                    val scalesState = onAddClick as Z_2
                    if (noScales && (scalesState.getValue() as ScalesState).items.isEmpty()) {
                        // Centered placeholder when there is nothing to list
                        val boxModifier = androidx.compose.foundation.layout.a_2.g(modifier, padding)
                            .i(androidx.compose.foundation.layout.c_2.b)
                        val boxPolicy: z0.D_2 = A.s_2.e(e0.b_2.j, false)
                        val boxHash = c.P
                        val boxLocals: j0_2 = c.m()
                        val materializedBox = e0.a_2.d(c, boxModifier)
                        val constructor = B0.j_2.b
                        c.V()
                        if (c.O) {
                            c.l(constructor)
                        } else {
                            c.e0()
                        }
                        S.d_2.U(B0.j_2.f, c, boxPolicy)
                        S.d_2.U(B0.j_2.e, c, boxLocals)
                        val setHash = B0.j_2.g
                        if (c.O || c.G() != boxHash) {
                            m.z_2.k(boxHash, c, boxHash, setHash)
                        }
                        S.d_2.U(B0.j_2.d, c, materializedBox)
                        N5.b("No scales yet.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, c, 6, 0, 131070)
                        c.p(true)
                        c.p(false)
                    } else {
                        c.p(false)
                        val listModifier = androidx.compose.foundation.layout.a_2.g(modifier, padding)
                            .i(androidx.compose.foundation.layout.c_2.b)
                        val spacing = 16f
                        val contentPadding = m0_2(spacing, spacing, spacing, spacing)
                        val arrangement = A.k(8f)
                        c.R(1060902803)
                        val viewModel = dateFormatter as ScalesViewModel
                        // Kotlin's infix or on Booleans does not short-circuit, so all four checks
                        // run on every pass, even after one has already reported a change.
                        val invalid = c.f(date as h4.C_2) or c.h(viewModel) or c.f(formatter as Function1<*, *>) or
                            c.f(scalesState)
                        var content = c.G()
                        // A new LazyListContent is built and passed to c.b0 when any input changed
                        // or when the stored slot still holds the empty marker. Otherwise the
                        // instance returned by c.G() is reused.
                        if (invalid || content == empty) {
                            content = LazyListContent(entryLabels as Z_2, date as h4.C_2, viewModel,
                                formatter as Function1<*, *>, entryColors as Z_2, scalesState)
                            c.b0(content)
                        }
                        val listContent = content as Function1<*, *>
                        c.p(false)
                        S2.r_2.c(listModifier, entries as B.K_2, contentPadding, false, arrangement, null, null, false,
                            listContent, c, 24960, 232)
                    }
                }
            }
            2 -> {
                val padding = scope as l0_2
                val c = composer as S.p_2
                val changedInt = (changed as Number).toInt()
                val dirty = if ((changedInt and 6) == 0) changedInt or (if (c.f(padding)) 4 else 2) else changedInt
                if ((dirty and 0x13) == 18 && c.x()) {
                    c.L()
                } else {
                    val listModifier = androidx.compose.foundation.layout.a_2.g(modifier, padding)
                        .i(androidx.compose.foundation.layout.c_2.b)
                    val spacing = 16f
                    val contentPadding = m0_2(spacing, spacing, spacing, spacing)
                    val arrangement = A.k(8f)
                    c.R(1745298206)
                    // In this branch the fields carry other types than in kind 1. Date is a
                    // Function1, dateFormatter is an h4.C_2, and formatter is an S2.v_2. The
                    // LazyListContent built below receives a trailing 3.
                    val changedCallbacks = c.f(date as Function1<*, *>) or c.f(dateFormatter as h4.C_2)
                    val listOwner = formatter as S2.v_2
                    val invalid = changedCallbacks or c.h(listOwner) or c.f(onAddClick as Function1<*, *>)
                    var content = c.G()
                    if (invalid || content == empty) {
                        content = LazyListContent(entryLabels as Z_2, date as Function1<*, *>,
                            dateFormatter as h4.C_2, listOwner, onAddClick as Function1<*, *>, entryColors as Z_2, 3)
                        c.b0(content)
                    }
                    val listContent = content as Function1<*, *>
                    c.p(false)
                    S2.r_2.c(listModifier, entries as B.K_2, contentPadding, false, arrangement, null, null, false,
                        listContent, c, 24960, 232)
                }
            }
            else -> {
                val boxScope = scope as androidx.compose.foundation.layout.b_2
                val c = composer as S.p_2
                var dirty = (changed as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (c.f(boxScope)) 4 else 2)
                }
                // Model is read from entries before the skip test. Its null state alone decides
                // between the two rendering paths.
                val model = entries as d3.a_2?
                if ((dirty and 0x13) == 18 && c.x()) {
                    c.L()
                } else if (model != null) {
                    c.R(-547892824)
                    // With a model present, date, dateFormatter, formatter, onAddClick and
                    // entryLabels are each cast to the type this call needs, and entryColors goes
                    // unused.
                    V2.i_2.c(date as b3.e_2, model, dateFormatter as V2.D_2, formatter as V2.G_2,
                        onAddClick as d3.l_2, entryLabels as d3.a_2?, c, 0)
                    c.p(false)
                } else {
                    // No model yet: render the fallback content
                    c.R(-547792818)
                    (entryColors as (Any?, Any?, Any?) -> Any?).invoke(boxScope, c, dirty and 0xe)
                    c.p(false)
                }
            }
        }
        return Unit
    }
}
