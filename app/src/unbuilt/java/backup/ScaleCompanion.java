/*
 * Returns the ScaleDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class ScaleCompanion {

    public final TypeSerializer serializer() {
        return ScaleDtoSerializer.INSTANCE;
    }
}
