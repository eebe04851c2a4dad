/*
 * Supplies the body of the expandable tag area that TagFilterComponents.tagCategoryList shows. It
 * either composes TagEditContent.tagList directly or wraps the same list in a bounded fading
 * scroll box.
 */
package app.tag

import composables.ComposableLambdas
import lists.ContentLambda
import model.Category
import model.Tag
import runtime.Composer
import ui.ModifierCompanion
import unit.Dps
import visibility.VisibilityScope

class AnimatedTagListContent(
    val height: Float,
    val categories: List<Category>,
    val tags: List<Tag>,
    val selectedIds: Set<String>,
    val onToggle: (Any?) -> Any?,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        scope as VisibilityScope
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        val heightValue = height
        // An unspecified height lays the list out in full; otherwise it scrolls inside a bounded box.
        if (Dps.dimensionEquals(heightValue, Float.NaN)) {
            composer.startReplaceGroup(-1247534463)
            val padded = androidx.compose.foundation.layout.a_2.k(ModifierCompanion.INSTANCE, 0f, 0f, 0f, 4f, 7)
            TagEditContent.tagList(categories, tags, selectedIds, onToggle, padded, composer, 24576, 0)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-1247227997)
            // The height becomes the box's maximum height, and the list arrives as a remembered
            // ContentLambda, so both branches show the same categories, tags and selection.
            TagFilterComponents.fadingScrollBox(
                heightValue,
                ComposableLambdas.remember(512613610, ContentLambda(categories, tags, selectedIds, onToggle, 5), composer),
                composer,
                48,
            )
            composer.end(false)
        }
        return Unit
    }
}
