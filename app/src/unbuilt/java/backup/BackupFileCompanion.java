package backup;

import serializers.TypeSerializer;

public final class BackupFileCompanion {

    public final TypeSerializer serializer() {
        return BackupFileSerializer.INSTANCE;
    }
}
