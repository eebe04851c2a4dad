/*
 * Packs one of four deferred actions into a single no-argument function. The constructor that is
 * used fixes kind, and invoke() casts target to the type that kind expects.
 */
package callbacks

import handlers.HandlerCallback
import triggers.Trigger

// Shared function object; `kind` selects which action invoke() performs.
class ConditionalLambda : () -> Unit {

    val kind: Int
    val target: Any
    val flag: Boolean

    /**
     * The target must match kind: a (Boolean) -> Unit for KIND_TOGGLE or a HandlerCallback for
     * KIND_SET_ENABLED. A mismatch makes invoke() throw ClassCastException.
     */
    constructor(kind: Int, target: Any, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    constructor(flag: Boolean, block: () -> Unit) {
        this.kind = KIND_LAMBDA
        this.flag = flag
        this.target = block
    }

    constructor(flag: Boolean, trigger: Trigger) {
        this.kind = KIND_CONDITIONAL
        this.flag = flag
        this.target = trigger
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Passes the inverted flag, so flag = true calls target(false).
            KIND_TOGGLE -> (target as (Boolean) -> Unit).invoke(!flag)
            KIND_CONDITIONAL -> if (flag) (target as Trigger).fire()
            KIND_SET_ENABLED -> {
                val callback = target as HandlerCallback
                callback.enabled = flag
                // Runs after the field is set, so the listener sees the new value. It is skipped
                // when no listener is set.
                callback.onEnabledChanged?.invoke()
            }
            else -> if (flag) (target as () -> Unit).invoke()
        }
    }

    private companion object {
        const val KIND_TOGGLE = 0
        const val KIND_CONDITIONAL = 1
        const val KIND_SET_ENABLED = 2
        const val KIND_LAMBDA = 3
    }
}
