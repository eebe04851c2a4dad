/*
 * Layout modifier node that measures its single child with the incoming constraints and places it
 * at the origin at the child's own size. On each measure it rebuilds the drag anchors from that
 * size through calculateAnchors. Changed anchors are pushed into anchoredDraggableState, and the
 * state then moves to the returned target, either at once or through setDragTarget when the drag
 * mutex is held. anchoredDraggableState and calculateAnchors must be set before the first measure,
 * or the lateinit access throws.
 */
package app.ui.anchors

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import draggable.AnchoredDraggableState
import gestures.ScrollPolicy

public class AnchoredMeasureNode : Modifier.Node(), LayoutModifierNode {
    lateinit var anchoredDraggableState: AnchoredDraggableState
    lateinit var calculateAnchors: (IntSize, Constraints) -> Pair<MapDraggableAnchors, Any?>
    lateinit var scrollPolicy: ScrollPolicy
    /**
     * Marks that a lookahead pass has already computed anchors; onDetach resets it.
     */
    var didLookahead: Boolean = false

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Example: the first lookahead pass computes anchors and sets didLookahead, a later
        // lookahead pass skips this block, and every non-lookahead pass computes again.
        if (!isLookingAhead || !didLookahead) {
            val pair = calculateAnchors(IntSize(placeable.width, placeable.height), constraints)
            val anchoredDraggableState = this@AnchoredMeasureNode.anchoredDraggableState
            val mapDraggableAnchors = pair.first
            // Compared through MapDraggableAnchors.equals, so a repeated measure that yields an
            // equal map causes no update or snap.
            if (anchoredDraggableState.anchors != mapDraggableAnchors) {
                anchoredDraggableState.anchorsState.value = mapDraggableAnchors
                val target = pair.second
                val snapToTarget = { anchoredDraggableState.snapToTarget(target) }
                // Snap right away only if no drag currently holds the mutex
                val mutex = anchoredDraggableState.dragMutex.mutex
                // tryLock returns false while another holder owns the mutex; the target is then
                // passed to setDragTarget instead of being snapped to here.
                val locked = mutex.tryLock(null)
                if (locked) {
                    try {
                        snapToTarget()
                    } finally {
                        mutex.unlock(null)
                    }
                }
                if (!locked) {
                    anchoredDraggableState.setDragTarget(target)
                }
            }
        }
        didLookahead = isLookingAhead || didLookahead
        val width = placeable.width
        val height = placeable.height
        return layout(width, height, emptyMap()) {
            placeable.place(0, 0)
        }
    }

    override fun onDetach() {
        didLookahead = false
    }
}
