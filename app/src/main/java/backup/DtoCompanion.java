/*
 * Returns the EntryValueDtoSerializer singleton as this companion's serializer.
 */
package backup;

import app.backup.EntryValueDtoSerializer;
import kotlinx.serialization.KSerializer;

public final class DtoCompanion {

    public final KSerializer serializer() {
        return EntryValueDtoSerializer.INSTANCE;
    }
}
