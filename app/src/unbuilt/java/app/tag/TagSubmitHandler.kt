/*
 * Adapts a one-string callback: it forwards the category id, the raw text and groupKey to
 * onSubmit, then calls onDone.
 */
package app.tag

import model.Category

class TagSubmitHandler(
    val onSubmit: (
        String,
        String,
        String,
    ) -> Unit,
    val category: Category,
    val groupKey: String,
    val onDone: () -> Unit,
) : (String) -> Unit {

    override fun invoke(raw: String) {
        onSubmit(category.id, raw, groupKey)
        onDone()
    }
}
