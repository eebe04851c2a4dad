/*
 * One click callback whose kind picks what invoke does with three untyped slots, target, callback
 * and source, each cast back to its real type in the branch. Depending on kind, invoke does one of
 * these: passes typed characters or an entry id to a callback, stores a value into a state, starts
 * a cairn deletion, runs an action, picks a tag category, or sends a category id and then runs a
 * follow-up. Most branches also clear text or selection states before or after handing values on.
 * The three constructors differ only in slot order, and the one taking a LocalDate callback always
 * sets kind 4.
 */
package app.backup

import Q.I1_2
import T.Z_2
import actions.Actions
import androidx.lifecycle.W_2
import cairns.CairnsDeleteViewModel
import cairns.DeleteCairnTask
import db.Category
import entries.EntryItem
import app.tag.TagEditUiState
import app.tag.TagsViewModel
import targets.ActionTarget
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

class BackupClickAction : Function0<Unit> {
    val kind: Int
    val target: Any?
    val callback: Any?
    val source: Any?

    constructor(target: I1_2, callback: Function1<LocalDate, Unit>, source: Z_2<Boolean>) {
        kind = 4
        this.target = target
        this.callback = callback
        this.source = source
    }

    /**
     * Takes the same slots as the next constructor but with target before source, so callers must
     * pass them in the order their kind expects.
     */
    constructor(callback: Any?, target: Any?, source: Z_2<*>, kind: Int) {
        this.kind = kind
        this.callback = callback
        this.target = target
        this.source = source
    }

    constructor(callback: Any?, source: Any?, target: Any?, kind: Int) {
        this.kind = kind
        this.callback = callback
        this.source = source
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val state = source as Z_2<Any?>
                // The text is copied before both states are blanked, so the callback still gets
                // it: "1234" arrives as four chars while both fields end empty.
                val chars = (state.value as String).toCharArray()
                state.value = ""
                (target as Z_2<Any?>).value = ""
                (callback as Function1<CharArray, Unit>).invoke(chars)
            }

            1 -> {
                (source as Z_2<Any?>).value = ""
                (target as Z_2<Any?>).value = ""
                (callback as Function0<Unit>).invoke()
            }

            2 -> {
                (source as Z_2<Any?>).value = null
                (callback as Function1<Long?, Unit>).invoke((target as EntryItem).entry.id)
            }

            3 -> {
                (source as Z_2<Any?>).value = null
                (target as Z_2<Any?>).value = callback
            }

            4 -> {
                // A null from c() skips the callback, but source is still set to false; the
                // milliseconds are read in UTC so the day does not move with the device zone.
                val selection = (target as I1_2).c()
                if (selection != null) {
                    (callback as Function1<LocalDate, Unit>).invoke(
                        Instant.ofEpochMilli(selection.toLong()).atZone(ZoneOffset.UTC).toLocalDate(),
                    )
                }
                (source as Z_2<Any?>).value = false
            }

            5 -> {
                val entry = (target as EntryItem).entry
                val viewModel = callback as CairnsDeleteViewModel
                var name = entry.id
                // source is cleared as soon as this call returns.
                S3.x_2.t(W_2.i(viewModel), null, null, DeleteCairnTask(viewModel, name, null), 3)
                (source as Z_2<Any?>).value = null
            }

            6 -> {
                Actions.perform(source as Function0<Unit>, target as ActionTarget, callback as String)
            }

            7 -> {
                val category = (target as Category).id
                val viewModel = callback as TagsViewModel
                // retries until the state flow accepts the new selection
                while (true) {
                    val current = viewModel.mutableState
                    val state = current.value as TagEditUiState
                    // Reselecting the current category keeps its column, and any other category
                    // resets it: with category 3 at column 2, picking 3 keeps 2 and picking 5
                    // gives 0.
                    val column = if (category == state.categoryId) state.columnIndex else 0
                    if (current.i(state, state.copy(categoryId = category, columnIndex = column))) {
                        break
                    }
                }
                (source as Z_2<Any?>).value = false
            }

            else -> {
                // The id goes to callback first, and target runs only after callback returns.
                val item = (source as Category).id
                (callback as Function1<String, Unit>).invoke(item)
                (target as Function0<Unit>).invoke()
            }
        }
    }
}
