package callbacks

import properties.Properties
import properties.PropertyReceiver

/**
 * Stores Unit under markerKey, so only the key's presence is recorded.
 */
object ApplyBlockLambda : (PropertyReceiver) -> Unit {
    override fun invoke(db: PropertyReceiver) {
        db.set(Properties.markerKey, Unit)
    }
}
