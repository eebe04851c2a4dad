/*
 * Returns the EntryValueDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class DtoCompanion {

    public final TypeSerializer serializer() {
        return EntryValueDtoSerializer.INSTANCE;
    }
}
