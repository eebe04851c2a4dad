/*
 * Runs one parameterless action, picked by an integer label, on a receiver whose type that label
 * implies, so one callback class serves views, several view models and a focus manager. Most
 * view-model labels change state only through StateFlow.update, and they start suspend work in
 * viewModelScope only after marking the state busy or saving. Label 25 makes three ordered passes
 * over scatter sets held by the manager, and each pass fills a set that the next pass reads. The
 * private inline helpers walk scatter-set slots and focus-node trees for that pass.
 */
package app.elratro.callbacks

import androidx.lifecycle.viewModelScope
import app.backup2.BackupViewModel
import app.backup2.PinPrompt
import app.charts.ChartViewModel
import app.datepicker.DatePickerViewModel
import app.pin.AppLockViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// High bit of every byte in a scatter set metadata word.
private const val GROUP_MSB_MASK = -0x7f7f7f7f7f7f7f80L

// -----------------------------------------------------------------------------
// Callbacks that run one action on a known receiver, chosen by [label].
// -----------------------------------------------------------------------------
class ActionInvoker(private val label: Int, private val receiver: Any) :
    kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each branch casts receiver without a check, so a label paired with the wrong receiver type
     * fails with ClassCastException. Labels with no branch of their own, such as 12 or 26, fall
     * through to the final else.
     */
    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    override fun invoke(): Any? = when (label) {
        0 -> {
            (receiver as android.view.View).run {
                // F0.g_2.a is called only on API level 30 or newer. A null from F0.f_2.a ends the
                // branch with a null result and skips F0.d_2.
                if (android.os.Build.VERSION.SDK_INT >= 30) F0.g_2.a(this, 1)
                val session = F0.f_2.a(this) ?: return@run null
                F0.d_2(session, this)
            }
        }
        // Focus is cleared only when the view or one of its descendants holds it.
        1 -> {
            (receiver as C0.B_2).run { if (isFocused || hasFocus()) clearFocus() }
            Unit
        }
        2 -> (receiver as C0.B_2).v()
        3 -> {
            // Labels 3 and 4 both dismiss the PIN prompt by setting it to null.
            val vm = receiver as BackupViewModel
            vm.stateFlow.update { s -> s.copy(pinPrompt = null) }
            Unit
        }
        4 -> {
            val vm = receiver as BackupViewModel
            vm.stateFlow.update { s -> s.copy(pinPrompt = null) }
            Unit
        }
        5 -> {
            val vm = receiver as BackupViewModel
            // Opens the PIN prompt in export mode with a null second argument.
            vm.stateFlow.update { s -> s.copy(pinPrompt = PinPrompt(PinPrompt.Mode.Export, null)) }
            Unit
        }
        6 -> {
            val vm = receiver as BackupViewModel
            // The preference defaults to false, so an absent key blocks the export and only sets a
            // message.
            val unsafe = vm.prefs.sharedPreferences.getBoolean("allow_unsafe_exports", false)
            if (!unsafe) {
                vm.stateFlow.update { s -> s.copy(message = "Unsafe exports are disabled") }
            } else {
                // busy is set and the old message is cleared before the coroutine starts, so the
                // state shows the pending export before exportUnsafe runs.
                vm.stateFlow.update { s -> s.copy(busy = true, message = null) }
                vm.viewModelScope.launch { vm.exportUnsafe() }
            }
            Unit
        }
        7 ->
        {
            (receiver as ChartViewModel).chartState.update { f -> f.copy(tagIds = emptySet()) }
        }

        8 -> {
            val vm = receiver as DatePickerViewModel
            val cur = vm.uiState.value
            // The saving flag keeps a second save from launching while one is pending.
            if (!cur.saving) {
                vm.uiState.update { s -> s.copy(saving = true) }
                // saveEntry receives cur, the snapshot read before saving was set, so its saving
                // field is still false.
                vm.viewModelScope.launch { vm.saveEntry(cur) }
            }
            Unit
        }
        // Labels 9 and 10 pick the manual or custom slot and drop any selected window.
        9 -> (receiver as DatePickerViewModel).uiState.update { s ->
            s.copy(selectedSlot = app.model.Slot.MANUAL, selectedWindow = null)
        }
        10 -> (receiver as DatePickerViewModel).uiState.update { s ->
            s.copy(selectedSlot = app.model.Slot.CUSTOM, selectedWindow = null)
        }
        11 -> {
            val vm = receiver as AppLockViewModel
            val s0 = vm.stateFlow.value
            val pin = s0.pin
            // The action is ignored while an unlock is running or a lockout is counting down.
            if (!s0.busy && s0.lockoutRemainingMs == null) {
                // For example, "123" sets the error and stops, while "1234" marks the state busy,
                // clears the error and launches unlock with that pin.
                if (pin.isEmpty() || pin.length < 4) {
                    vm.stateFlow.update { s -> s.copy(error = "PIN must be at least 4 digits") }
                } else {
                    vm.stateFlow.update { s -> s.copy(busy = true, error = null) }
                    vm.viewModelScope.launch { vm.unlock(pin) }
                }
            }
            Unit
        }
        // Labels 23 and 24 both call e() on the same receiver type.
        23 -> {
            (receiver as c.C_2).e()
            Unit
        }
        24 -> {
            (receiver as c.C_2).e()
            Unit
        }
        // The passes must run in this order: the first fills focusTargets, which the second reads,
        // and the second fills updatedTargets, which the third reads.
        25 -> {
            val manager = receiver as j0.e_2
            val propertiesNodes = manager.e
            val focusTargets = manager.c
            // Collect the focus targets below every invalidated properties node.
            forEachSlot(propertiesNodes.a, propertiesNodes.b) { element ->
                val node = element as e0.p_2
                // Only attached nodes contribute, which also keeps the attached-node precondition
                // of forEachSelfAndChildTarget.
                if (node.f.r) {
                    forEachSelfAndChildTarget(node) { target -> focusTargets.a(target) }
                }
            }
            propertiesNodes.b()
            val eventNodes = manager.d
            val updatedTargets = manager.f
            // Send the new focus state to every invalidated event node.
            forEachSlot(eventNodes.a, eventNodes.b) { element ->
                val eventNode = element as j0.c_2
                val node = eventNode as e0.p_2
                val inactive = j0.q_2.Inactive
                // A detached event node is sent Inactive without any of its targets being visited.
                if (!node.f.r) {
                    eventNode.s0(inactive)
                } else {
                    // hasMultipleTargets turns true on the second target visited, and previous
                    // ends as the last target.
                    var hasMultipleTargets = false
                    var requiresUpdate = true
                    var previous: j0.r_2? = null
                    forEachSelfAndChildTarget(node) { target ->
                        if (previous != null) {
                            hasMultipleTargets = true
                        }
                        // A target already in focusTargets is recorded in updatedTargets and
                        // cancels the direct send, which leaves it to the third pass.
                        if (focusTargets.c(target)) {
                            updatedTargets.a(target)
                            requiresUpdate = false
                        }
                        previous = target
                    }
                    // With no such target, two or more visited targets give j0.d_2.o(eventNode),
                    // one target gives its H0() state, and none gives Inactive.
                    if (requiresUpdate) {
                        eventNode.s0(
                            if (hasMultipleTargets) j0.d_2.o(eventNode) else (previous?.H0() ?: inactive)
                        )
                    }
                }
            }
            eventNodes.b()
            // Refresh the invalidated focus targets themselves.
            forEachSlot(focusTargets.a, focusTargets.b) { element ->
                val target = element as j0.r_2
                if (target.r) {
                    // The state is read before and after K0(), so j0.d_2.A runs only when that
                    // state changed or the second pass marked the target.
                    val previousState = target.H0()
                    target.K0()
                    if (previousState != target.H0() || updatedTargets.c(target)) {
                        j0.d_2.A(target)
                    }
                }
            }
            focusTargets.b()
            updatedTargets.b()
            manager.b.invoke()
            // Each of the three sets is checked with g(), and a failed check calls n1.J_2.m with a
            // message naming the node kind.
            if (!propertiesNodes.g()) {
                n1.J_2.m("Unprocessed FocusProperties nodes")
            }
            if (!eventNodes.g()) {
                n1.J_2.m("Unprocessed FocusEvent nodes")
            }
            if (!focusTargets.g()) {
                n1.J_2.m("Unprocessed FocusTarget nodes")
            }
            Unit
        }
        else -> {
            // host.c runs only when host.f reports Inactive.
            val host = receiver as androidx.compose.ui.focus.b_2
            if (host.f.H0() == j0.q_2.Inactive) {
                host.c.invoke()
            }
            Unit
        }
    }

    // Calls [action] for every occupied slot of a scatter set, given its metadata and elements.
    private inline fun forEachSlot(metadata: LongArray, elements: Array<Any?>, action: (Any?) -> Unit) {
        // Because lastIndex is size - 2, the final word is never scanned as a group, and a size of
        // 0 or 1 visits nothing.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                // A group is skipped only when every byte of its word has the high bit set and the
                // lowest bit clear.
                if (((word.inv() shl 7) and word and GROUP_MSB_MASK) != GROUP_MSB_MASK) {
                    // Groups before lastIndex scan 8 slots and the group at lastIndex scans 7.
                    // With lastIndex 2, group 0 gives (-2).inv() = 1, which becomes 0 after ushr
                    // 31, so 8 slots; group 2 gives 0.inv() = -1, which becomes 1 after ushr 31,
                    // so 7 slots.
                    val slots = 8 - ((group - lastIndex).inv() ushr 31)
                    for (slot in 0 until slots) {
                        // A low byte under 128 marks an occupied slot; for example, group 1 slot 3
                        // maps to element 11.
                        if ((word and 0xffL) < 128L) {
                            action(elements[(group shl 3) + slot])
                        }
                        word = word shr 8
                    }
                    // Only the group at lastIndex scans fewer than 8 slots, so the walk ends after
                    // it.
                    if (slots != 8) {
                        break
                    }
                }
                if (group == lastIndex) {
                    break
                }
                group++
            }
        }
    }

    // Calls [action] for every focus target among [start] and the delegates it leads to.
    private inline fun forEachDelegatedTarget(start: e0.p_2, action: (j0.r_2) -> Unit) {
        // The stack is created, with room for 16, only when a node has a second matching delegate,
        // so a single chain of delegates needs no allocation.
        var stack: U.d_2<e0.p_2>? = null
        var current: e0.p_2? = start
        while (current != null) {
            if (current is j0.r_2) {
                action(current)
            } else if ((current.h and 0x400) != 0 && current is B0.n_2) {
                var delegate: e0.p_2? = current.t
                var count = 0
                while (delegate != null) {
                    if ((delegate.h and 0x400) != 0) {
                        count++
                        if (count == 1) {
                            current = delegate
                        } else {
                            val vector = stack ?: U.d_2(arrayOfNulls<e0.p_2>(16)).also { stack = it }
                            if (current != null) {
                                vector.b(current)
                                current = null
                            }
                            vector.b(delegate)
                        }
                    }
                    delegate = delegate.k_2
                }
                // With exactly one match the loop continues on that delegate; otherwise the next
                // node comes from B0.f_2.f(stack), and a null there ends the walk.
                if (count == 1) {
                    continue
                }
            }
            current = B0.f_2.f(stack)
        }
    }

    // Calls [action] for every focus target in [node] and in the nodes below it.
    private inline fun forEachSelfAndChildTarget(node: e0.p_2, action: (j0.r_2) -> Unit) {
        // The delegate walk of node.f runs before the attachment check below.
        forEachDelegatedTarget(node.f, action)
        val root = node.f
        if (!root.r) {
            throw IllegalStateException("visitChildren called on an unattached node")
        }
        val branches = U.d_2(arrayOfNulls<e0.p_2>(16))
        val child = root.k_2
        if (child == null) {
            B0.f_2.b(branches, root)
        } else {
            branches.b(child)
        }
        while (branches.m()) {
            // Each step takes the node at index h - 1 of branches.
            val top: e0.p_2 = branches.o(branches.h - 1)
            // When top.i lacks bit 0x400, B0.f_2.b is called on top instead of its k_2 chain being
            // scanned.
            if ((top.i and 0x400) == 0) {
                B0.f_2.b(branches, top)
                continue
            }
            var branch: e0.p_2? = top
            // Along the k_2 chain, only the first node with bit 0x400 set in h is walked for
            // targets, and the rest of the chain is skipped.
            while (branch != null) {
                if ((branch.h and 0x400) != 0) {
                    forEachDelegatedTarget(branch, action)
                    break
                }
                branch = branch.k_2
            }
        }
    }

}
