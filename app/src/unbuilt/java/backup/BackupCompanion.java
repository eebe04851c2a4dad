/*
 * Returns the BackupDataSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class BackupCompanion {

    public final TypeSerializer serializer() {
        return BackupDataSerializer.INSTANCE;
    }
}
