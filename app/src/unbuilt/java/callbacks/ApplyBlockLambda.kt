/*
 * A semantics block that tags a node by setting Properties.markerKey to Unit.
 */
package callbacks

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import properties.Properties

object ApplyBlockLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.set(Properties.markerKey, Unit)
    }
}
