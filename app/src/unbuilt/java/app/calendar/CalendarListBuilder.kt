/*
 * Fills a LazyListScope with headers and keyed rows in one of two layouts chosen by variant. One
 * layout is a scale list with active and archived sections; the other groups tags by every
 * TagCategory. The fields are untyped and hold whatever the chosen layout needs, and invoke casts
 * them back. The second constructor fixes variant at 1, and its parameter types match the scale
 * branch's casts. Each section builds one row content object, whose composable invoke is then
 * called per index inside the item lambdas.
 */
package app.calendar

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.common.PlainRowContent
import app.data.dao.EntryWithValues
import app.list.ListController
import app.model.Scale
import app.model.Tag
import app.model.TagCategory
import app.scale.ActiveHeader
import app.scale.ActiveRowContent
import app.scale.ArchivedHeader
import app.scale.ScaleListUiState
import app.scale.ScaleListViewModel
import app.tagedit.EmptyCategoryRow
import app.tagedit.TagEditViewModel
import app.tags.CategoryHeaderContent
import app.ui.rows.DayDetailsContent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.TreeMap

/**
 * Builds the LazyColumn content of several list screens; [variant] selects which one.
 * Row and header content objects expose a composable `invoke` on [androidx.compose.foundation.lazy.LazyItemScope].
 */
class CalendarListBuilder : (LazyListScope) -> Unit {

    /**
     * Which branch of invoke runs: 0 builds day entries, 1 active and archived scales, and any
     * other value builds tags by category (2, settings, is app.pin2.SettingsListBuilder). The
     * casts in each branch must match the types the constructor stored, or building the list throws ClassCastException.
     */
    val variant: Int
    /**
     * Scale layout: the active scales list; tag layout: the map of tags per category.
     */
    val activeState: MutableState<*>
    /**
     * ListController for active scale rows, or the category header click callback for tags.
     */
    val source: Any
    /**
     * ScaleListViewModel in the scale layout, ListController in the tag layout.
     */
    val formatterOrScales: Any
    /**
     * Row click callback for scales, TagEditViewModel for tags.
     */
    val formatterTwo: Any
    /**
     * Holds ScaleListUiState for the archived section, or the tag row callback.
     */
    val state: Any
    val archivedState: MutableState<*>

    /**
     * The caller picks variant and must pass values whose runtime types match that branch's casts.
     */
    constructor(
        activeState: MutableState<*>,
        source: Function1<*, *>,
        formatterOrScales: Any,
        formatterTwo: Any,
        state: Function<*>,
        archivedState: MutableState<*>,
        variant: Int,
    ) {
        this.variant = variant
        this.activeState = activeState
        this.source = source
        this.formatterOrScales = formatterOrScales
        this.formatterTwo = formatterTwo
        this.state = state
        this.archivedState = archivedState
    }

    /**
     * Argument order differs from the general constructor: archivedState comes before state.
     */
    constructor(
        activeState: MutableState<*>,
        source: ListController,
        formatterOrScales: ScaleListViewModel,
        formatterTwo: Function1<*, *>,
        archivedState: MutableState<*>,
        state: MutableState<*>,
    ) {
        this.variant = 1
        this.activeState = activeState
        this.source = source
        this.formatterOrScales = formatterOrScales
        this.formatterTwo = formatterTwo
        this.archivedState = archivedState
        this.state = state
    }


    override fun invoke(lazyColumn: LazyListScope) {
        when (variant) {
            // ---- day entries: moved to app/src/main/java/app/calendar/CalendarListBuilder.kt ----

            // ---- active / archived sections ----
            1 -> {
                val active = activeState as MutableState<List<Scale>>
                val viewModel = formatterOrScales as ScaleListViewModel
                val onClick = formatterTwo as (Any?) -> Unit
                // Header and rows appear only for a non-empty list, so an empty active section
                // leaves nothing in the column.
                if (active.value.isNotEmpty()) {
                    lazyColumn.item(key = "hdr-active") {
                        ActiveHeader()
                    }
                    val scales = active.value
                    val activeRow = ActiveRowContent(
                        scales,
                        source as ListController,
                        viewModel,
                        onClick,
                        archivedState,
                        activeState,
                        0,
                    )
                    // Keys must be unique across the whole LazyColumn, including the archived
                    // section below, or Compose throws on the duplicate; keying by scaleId keeps
                    // row state with its scale when the order changes.
                    lazyColumn.items(scales.size, key = { index -> scales[index].scaleId }) { index ->
                        with(activeRow) { invoke(index) }
                    }
                }
                // The archived list is read once, when the content is built; a new value only
                // shows after the list content is rebuilt.
                val archivedUi = state as MutableState<ScaleListUiState>
                if (archivedUi.value.archived.isNotEmpty()) {
                    lazyColumn.item(key = "hdr-archived") {
                        ArchivedHeader()
                    }
                    val archived = archivedUi.value.archived
                    val archivedRow = PlainRowContent(archived, onClick, viewModel, 1)
                    lazyColumn.items(archived.size, key = { index -> archived[index].scaleId }) { index ->
                        with(archivedRow) { invoke(index) }
                    }
                }
            }

            // ---- tags by category ----
            else -> {
                // Every category gets a header even without tags. One with no map entry falls back
                // to an empty list, giving its header plus the empty row; one with two tags gives
                // the header and two rows.
                for (category in TagCategory.entries) {
                    val byCategory = activeState as MutableState<Map<TagCategory, List<Tag>>>
                    val list = byCategory.value[category] ?: emptyList()
                    val header = CategoryHeaderContent(category, 8, source as (Any?) -> Unit)
                    // The prefix and category name keep header and placeholder keys distinct for
                    // each category.
                    lazyColumn.item(key = "hdr/" + category.name) {
                        with(header) { invoke() }
                    }
                    if (list.isEmpty()) {
                        lazyColumn.item(key = "empty/" + category.name) {
                            EmptyCategoryRow()
                        }
                    }
                    // A new row object per category, bound to that category's list, so row indexes
                    // refer to that list only.
                    val tagRow = ActiveRowContent(
                        list,
                        formatterOrScales as ListController,
                        formatterTwo as TagEditViewModel,
                        state as (Any?) -> Unit,
                        archivedState,
                        activeState,
                        1,
                    )
                    // A tag without an id is keyed by its category and index.
                    lazyColumn.items(list.size, key = { index -> list[index].tagId ?: "tag/${category.name}/$index" }) { index ->
                        with(tagRow) { invoke(index) }
                    }
                }
            }
        }
    }
}
