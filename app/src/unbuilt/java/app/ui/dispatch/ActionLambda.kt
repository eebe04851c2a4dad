/*
 * Packs many small zero-argument callbacks into one class: each instance holds an integer kind and
 * a target object, and invoke switches on the kind, casts the target to the type that kind expects
 * and runs one action on it. Kinds 0 to 28 are matched exactly and any other value falls to the
 * dismiss branch, so a target of the wrong type for its kind fails with a ClassCastException only
 * when invoked. Some kinds change shared node or state objects and return Unit, others build and
 * return a fresh value such as a size, route or input connection.
 */
package app.ui.dispatch

import android.content.Context
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import collections.EmptyItems
import coroutines.CoroutineHelpers
import geometry.OffsetValue
import handles.HandleNode
import handles.SelectionNode
import input.ConnectionHost
import input.InputService
import items.ItemContent
import java.util.HashSet
import kotlin.jvm.internal.Lambda
import layout.Coordinator
import layout.ElementNode
import layout.MeasurePass
import layout.NodeInvalidation
import layout.NodeState
import layout.TreeNode
import material.DismissState
import material.SheetState
import material.ShowTask
import math.Packing
import modifier.ModifierNode
import navigation.NavigationGraph
import navigation.NavigationHost
import navigation.NavigationRoute
import platform.ActionOwner
import platform.PendingAction
import platform.ValueHolder
import platform.ViewScopeHolder
import press.PressState
import press.ReleaseEvent
import scroll.ScrollPosition
import semantics.ItemScope
import shape.ShapeValue
import state.ValueState
import textfield.FieldScroller
import textfield.TextController
import toggle.ToggleNode
import unit.IntPair
import unit.Metrics
import unit.PackedSize
import util.ContextUtils
import visibility.ExpandNode
import visibility.ExpandState

/**
 * Zero-argument callback whose action is chosen by [kind] and applied to [target].
 */
class ActionLambda(
    val kind: Int,
    val target: Any?,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Creates a kind-27 callback around the action, so invoke runs it and returns true; only the
     * action is kept as target.
     */
    constructor(action: PendingAction, owner: ActionOwner) : this(27, action)

    /**
     * Each branch casts target itself, so the kind chosen at construction must agree with the
     * target's real type; results are Unit, true or a newly built object depending on the kind.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 flushes the tracker: it resets the scheduled flag, then walks two pairs
                // of parallel lists (nodes with nodeKeys, elements with elementKeys) and gathers
                // the affected elements into one set.
                val tracker = target as InvalidationTracker
                tracker.scheduled = false
                // A HashSet, so an element reached from several nodes or keys is refreshed only
                // once.
                val collected = HashSet<ElementNode>()
                val nodes = tracker.nodes
                val nodeCount = nodes.size
                val nodeKeys = tracker.nodeKeys
                if (nodeCount > 0) {
                    val content = nodes.content
                    var index = 0
                    while (true) {
                        // The key at the same index pairs with this node, so nodeKeys must hold at
                        // least nodeCount entries.
                        val node = content[index] as TreeNode
                        val key = nodeKeys.content[index] as LocalKey
                        val tail = node.chain.tail as ModifierNode
                        // Detached tails are skipped, but their entries are still cleared below.
                        if (tail.attached) {
                            InvalidationTracker.collect(tail, key, collected)
                        }
                        if (++index >= nodeCount) {
                            break
                        }
                    }
                }
                // Both lists are cleared together, keeping them the same length for the next
                // batch.
                nodes.clear()
                nodeKeys.clear()
                val elements = tracker.elements
                val elementCount = elements.size
                val elementKeys = tracker.elementKeys
                if (elementCount > 0) {
                    val content = elements.content
                    var index = 0
                    while (true) {
                        val element = content[index] as ElementNode
                        val key = elementKeys.content[index] as LocalKey
                        if (element.attached) {
                            InvalidationTracker.collect(element, key, collected)
                        }
                        if (++index >= elementCount) {
                            break
                        }
                    }
                }
                elements.clear()
                elementKeys.clear()
                // Refresh runs only after both lists are drained and cleared, once per distinct
                // collected element.
                val iterator = collected.iterator()
                while (iterator.hasNext()) {
                    iterator.next().refresh()
                }
                return Unit
            }
            1 -> {
                // Kind 1 marks layout pending on the measure pass and, when the node has one, on
                // its lookahead pass too.
                val state = (target as TreeNode).state
                state.measurePass.layoutPending = true
                val lookahead = state.lookaheadPass
                if (lookahead != null) {
                    lookahead.layoutPending = true
                }
                return Unit
            }
            2 -> {
                val pass = target as MeasurePass
                // Kind 2 runs a placement pass over the node's children: nextOrder restarts at 0,
                // and each child's old order is saved in previousOrder before order is reset to
                // Int.MAX_VALUE, the value treated below as not placed.
                pass.state.nextOrder = 0
                val state = pass.state
                val node = state.node
                val children = node.children()
                val count = children.size
                if (count > 0) {
                    val content = children.content
                    var index = 0
                    while (true) {
                        val child = (content[index] as TreeNode).state.measurePass
                        child.previousOrder = child.order
                        child.order = Int.MAX_VALUE
                        child.placed = false
                        // A usage of 2 becomes 3 before placement; any other usage value is left
                        // unchanged.
                        if (child.usage == 2) {
                            child.usage = 3
                        }
                        if (++index >= count) {
                            break
                        }
                    }
                }
                val currentState = pass.state
                val parent = currentState.node
                val currentChildren = parent.children()
                val currentCount = currentChildren.size
                if (currentCount > 0) {
                    val content = currentChildren.content
                    var index = 0
                    while (true) {
                        (content[index++] as TreeNode).state.measurePass.alignment.used = false
                        if (index >= currentCount) {
                            break
                        }
                    }
                }
                // Placing the outer result is what gives the children their new orders; the loops
                // after it compare against the values saved above.
                pass.outer().result().place()
                val owner = currentState.node
                val placedChildren = owner.children()
                val placedCount = placedChildren.size
                if (placedCount > 0) {
                    val content = placedChildren.content
                    var index = 0
                    while (true) {
                        val child = content[index] as TreeNode
                        // Example: a child with previousOrder 2 and placeOrder 0 differs, so the
                        // parent's order is invalidated and layout requested; a child still at
                        // Int.MAX_VALUE was not placed this pass and is also marked unplaced.
                        if (child.state.measurePass.previousOrder != child.placeOrder()) {
                            owner.invalidateOrder()
                            owner.requestLayout()
                            if (child.placeOrder() == Int.MAX_VALUE) {
                                child.state.measurePass.markUnplaced()
                            }
                        }
                        if (++index >= placedCount) {
                            break
                        }
                    }
                }
                val finalChildren = owner.children()
                val finalCount = finalChildren.size
                if (finalCount > 0) {
                    val content = finalChildren.content
                    var index = 0
                    while (true) {
                        val alignment = (content[index] as TreeNode).state.measurePass.alignment
                        // Keeps this pass's usage in previouslyUsed, since used is cleared again
                        // at the start of the next kind-2 call.
                        alignment.previouslyUsed = alignment.used
                        if (++index >= finalCount) {
                            break
                        }
                    }
                }
                return Unit
            }
            3 -> {
                // Kind 3 hands the state's task to the state's owner.
                val state = target as NodeState
                val owner = state.owner()
                val task = state.task
                owner.request(task)
                return Unit
            }
            4 -> {
                // Kind 4 invalidates the wrapped coordinator's layer; a null wrapped makes it a
                // no-op.
                val wrapped = (target as Coordinator).wrapped
                if (wrapped != null) {
                    wrapped.invalidateLayer()
                }
                return Unit
            }
            5 -> {
                // Kind 5 cancels the holder's coroutine scope with no cause.
                CoroutineHelpers.cancel((target as ViewScopeHolder).scope, null)
                return Unit
            }
            6 -> {
                (target as ValueHolder).value = null
                return Unit
            }
            7 -> {
                // Kind 7 reads j from the target and invalidates draw on it only when it is
                // non-null.
                val handle = (target as androidx.compose.foundation.lazy.layout.a_2).j
                if (handle != null) {
                    NodeInvalidation.invalidateDraw(handle)
                }
                return Unit
            }
            8 -> {
                // Kind 8 builds new item content from the scope and the shared empty item set.
                val empty = EmptyItems.instance
                val scope = target as ItemScope
                return ItemContent(scope, empty)
            }
            9 -> {
                val toggle = target as ToggleNode
                // Kind 9 calls onToggle with the negated checked value; checked itself is not
                // changed here, the callback decides.
                val onToggle = toggle.onToggle
                val checked = toggle.checked
                onToggle.invoke(!checked)
                return Unit
            }
            10 -> {
                // Kind 10 returns the target unchanged, typed as a shape value.
                return target as ShapeValue
            }
            11 -> {
                val released = ReleaseEvent.instance
                (target as PressState).state.setValue(released)
                return Unit
            }
            12 -> {
                return (target as TextController).layout()
            }
            13 -> {
                val position = target as ScrollPosition
                return FieldScroller(position, 0.0f)
            }
            14 -> {
                val pair = target as IntPair
                // Kind 14 packs the two ints into one value and wraps it as a size.
                val packed = Packing.pack(pair.first, pair.second)
                return PackedSize(packed)
            }
            15 -> {
                // Kind 15 looks up the input method service through the view's context; the name
                // is the value of Context.INPUT_METHOD_SERVICE, and the result is cast to
                // InputMethodManager.
                val systemService = ((target as InputService).view as View).context
                    .getSystemService("input_method")
                return systemService as InputMethodManager
            }
            16 -> {
                val view = (target as ConnectionHost).view
                // The false argument tells BaseInputConnection the view is not a full editor.
                return BaseInputConnection(view, false)
            }
            17 -> {
                // Kind 17 only checks the target's type; the host is not passed into the new
                // graph.
                target as NavigationHost
                return NavigationGraph()
            }
            18 -> {
                val route = target as String
                return NavigationRoute(route)
            }
            19 -> {
                val handle = target as HandleNode
                // Kind 19 drops the cached value, then invalidates measure, semantics and draw in
                // that order, and returns true.
                handle.cache = null
                NodeInvalidation.invalidateMeasure(handle)
                NodeInvalidation.invalidateSemantics(handle)
                NodeInvalidation.invalidateDraw(handle)
                return true
            }
            20 -> {
                val selection = target as SelectionNode
                // Kind 20 does the same for a selection node: cache cleared, then measure,
                // semantics and draw invalidated, returning true.
                selection.cache = null
                NodeInvalidation.invalidateMeasure(selection)
                NodeInvalidation.invalidateSemantics(selection)
                NodeInvalidation.invalidateDraw(selection)
                return true
            }
            21 -> {
                // Kind 21 returns whatever ContextUtils derives from the given context.
                return ContextUtils.fromContext(target as Context)
            }
            22 -> {
                // Kind 22 reads the state's current offset and returns a new OffsetValue with the
                // same packed bits.
                val packed = ((target as ValueState).getValue() as OffsetValue).packed
                return OffsetValue(packed)
            }
            // Kind 23 returns the target as is, with no cast, so it never throws.
            23 -> return target
            24 -> {
                val state = target as ExpandState
                // Kind 24 flips expanded, reading and writing through the same state: false
                // becomes true, true becomes false.
                val expanded = !(state.expanded.getValue() as Boolean)
                state.expanded.setValue(expanded)
                return Unit
            }
            25 -> {
                // Kind 25 only invalidates draw on the expand node.
                NodeInvalidation.invalidateDraw(target as ExpandNode)
                return Unit
            }
            26 -> {
                val sheet = target as SheetState
                val scope = sheet.coroutineScope()
                // Kind 26 launches ShowTask in the sheet's own scope and returns Unit at once,
                // without waiting for the task.
                CoroutineHelpers.launch(scope, null, null, ShowTask(sheet, null), 3)
                return Unit
            }
            27 -> {
                (target as PendingAction).invoke()
                return true
            }
            // Kind 28 returns the metrics scaled by 125.
            28 -> return (target as Metrics).scaled(125)
            else -> {
                // Any kind outside 0 to 28 lands here: onDismiss runs only when dismissed is still
                // false and a callback is set, and this branch never sets dismissed itself.
                val dismiss = target as DismissState
                if (!(dismiss.dismissed.getValue() as Boolean)) {
                    val onDismiss = dismiss.onDismiss
                    if (onDismiss != null) {
                        onDismiss.invoke()
                    }
                }
                return Unit
            }
        }
    }
}
