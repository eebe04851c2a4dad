/*
 * Fills a lazy list with one section per category read from categoriesState. Each section has a
 * header item, tag items grouped into columns, and placeholders for an empty category or column; a
 * single add-category item follows when any category exists. Every key is a prefix plus the
 * category id, and the column index where needed, so keys stay distinct across sections and stable
 * when the order changes. Each tag item receives the shared reorder, selection, filter and expand
 * state, so dragging and toggling act on the same objects.
 */
package app.tag

import actions.ActionLambda
import columns.ColumnLambda
import composables.ComposableLambda
import headers.HeaderLambda
import keys.KeyLambda
import lazylist.LazyListScope
import lists.ListLambda
import material.IndexedLambda
import model.Category
import reorder.ReorderState
import resources.UiHelpers
import runtime.MutableState
import runtime.State

class CategoryLazyListContent(
    val categoriesState: MutableState,
    val tagsByCategory: MutableState,
    val selectedState: MutableState,
    val onReorder: (Any?) -> Any?,
    val reorderState: ReorderState,
    val expandState: TagViewModel,
    val onToggle: (Any?) -> Any?,
    val filterState: MutableState,
    val newCategoryState: MutableState,
) : (Any?) -> Any? {

    override fun invoke(scope: Any?): Any? {
        val lazy = scope as LazyListScope
        val uiState: State = categoriesState
        for (category in (uiState.getValue() as TagListState).categories as List<Category>) {
            val tagsByCategory = this.tagsByCategory
            // A category missing from the map is treated like one with no tags, so a new category
            // shows its header and the empty placeholder.
            var collection = (tagsByCategory.getValue() as Map<*, *>).get(category.id) as List<*>?
            if (collection == null) {
                collection = emptyList<Any?>()
            }
            val id = category.id
            val headerKey = "hdr/" + id
            val selectedState = this.selectedState
            val onReorder = this.onReorder
            val header = HeaderLambda(category, selectedState, onReorder, 5)
            LazyListScope.item(
                lazy,
                headerKey,
                ComposableLambda(-1085412320, header, true),
                2,
            )
            // An empty category still goes through splitColumns below, so any empty columns it
            // returns can add further placeholders.
            if (collection.isEmpty()) {
                LazyListScope.item(
                    lazy,
                    "empty/" + id,
                    TagListSingletons.emptyCategory,
                    2,
                )
            }
            val columns = UiHelpers.splitColumns(collection)
            columns.forEachIndexed { index, element ->
                val column = element as List<*>
                // Column headers only appear when the tags span more than one column.
                if (columns.size > 1) {
                    // The key includes the column index, so two columns of one category never
                    // collide, and "empty/id/index" differs from the category's "empty/id".
                    val columnKey = "col/" + id + "/" + index
                    val columnHeader = ColumnLambda(index, 1)
                    LazyListScope.item(
                        lazy,
                        columnKey,
                        ComposableLambda(775412020, columnHeader, true),
                        2,
                    )
                    if (column.isEmpty()) {
                        LazyListScope.item(
                            lazy,
                            "empty/" + id + "/" + index,
                            TagListSingletons.emptyColumn,
                            2,
                        )
                    }
                }
                val keyLambda = KeyLambda(2, category)
                val size = column.size
                val itemKey = IndexedLambda(keyLambda, 17, column)
                val contentType = ListLambda(column, 6)
                val expandState = this.expandState
                val filterState = this.filterState
                val reorderState = this.reorderState
                val onToggle = this.onToggle
                val itemContent = TagColumnItemContent(
                    column,
                    reorderState,
                    category,
                    index,
                    expandState,
                    onToggle,
                    filterState,
                    tagsByCategory,
                )
                // One lazy item per tag in the column. TagColumnItemContent looks up each tag by
                // the index the list passes, which ranges from 0 until column.size.
                lazy.items(
                    size,
                    itemKey,
                    contentType,
                    ComposableLambda(-632812321, itemContent, true),
                )
            }
        }
        // The categories are read a second time; when there are none, the add-category item is
        // left out as well.
        if (!(uiState.getValue() as TagListState).categories.isEmpty()) {
            val newCategoryState = this.newCategoryState
            val addAction = ActionLambda(newCategoryState, 9)
            LazyListScope.item(
                lazy,
                "add-category",
                ComposableLambda(280946649, addAction, true),
                2,
            )
        }
        return Unit
    }
}
