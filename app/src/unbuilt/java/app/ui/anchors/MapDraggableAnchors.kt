/*
 * Maps keys to float positions and answers queries over them: the smallest position, the key
 * nearest a position overall or in one direction, and the position of a key. Equality and hashing
 * use only the map, so two instances with equal maps compare equal.
 */
package app.ui.anchors

import kotlin.math.abs

public class MapDraggableAnchors(val anchors: Map<Any?, Float>) {
    public fun minAnchorPosition(): Float {
        val iterator = anchors.values.iterator()
        if (!iterator.hasNext()) {
            // An empty map yields NaN rather than throwing.
            return Float.NaN
        }
        var minPosition = iterator.next()
        while (iterator.hasNext()) {
            minPosition = Math.min(minPosition, iterator.next())
        }
        return minPosition
    }

    public fun closestKeyTo(position: Float): Any? {
        var closest: Map.Entry<Any?, Float>? = null
        var closestDistance = 0.0f
        for (entry in anchors.entries) {
            val currentDistance = abs(position - entry.value)
            // The strict comparison keeps the first entry in iteration order on ties. Example:
            // anchors A=0 and B=100 with position 40 give A, at distance 40 against 60.
            if (closest == null || closestDistance.compareTo(currentDistance) > 0) {
                closest = entry
                closestDistance = currentDistance
            }
        }
        if (closest == null) {
            return null
        }
        return closest.key
    }

    public fun closestKeyInDirection(position: Float, forward: Boolean): Any? {
        var closest: Map.Entry<Any?, Float>? = null
        var closestDistance = 0.0f
        for (entry in anchors.entries) {
            val anchorPosition = entry.value
            var currentDistance = if (forward) anchorPosition - position else position - anchorPosition
            // Anchors behind the position in the search direction never win
            if (currentDistance < 0.0f) {
                // With anchors A=0, B=100 and position 40, forward gives B and backward gives A.
                // If every anchor lies behind, all distances are infinite and the first entry in
                // iteration order is returned; null comes only from an empty map.
                currentDistance = Float.POSITIVE_INFINITY
            }
            if (closest == null || closestDistance.compareTo(currentDistance) > 0) {
                closest = entry
                closestDistance = currentDistance
            }
        }
        if (closest == null) {
            return null
        }
        return closest.key
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return (other is MapDraggableAnchors) && anchors == other.anchors
    }

    public fun positionOf(key: Any?): Float {
        val position = anchors[key]
        // A key that is not in the map gives NaN.
        return position ?: Float.NaN
    }

    override fun hashCode(): Int {
        return anchors.hashCode() * 31
    }

    override fun toString(): String {
        return "MapDraggableAnchors(" + anchors + ')'
    }
}
