/*
 * Collects the tag repository's category flow into a TagCollector for the view model.
 */
package app.entry

internal class TagFlowCollector(private val viewModel: EntryViewModel) {
    suspend fun run() {
        viewModel.tags.observeCategories().collect(TagCollector(viewModel, 3))
    }
}
