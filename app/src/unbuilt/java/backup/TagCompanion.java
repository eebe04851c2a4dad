/*
 * Returns the TagDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class TagCompanion {

    public final TypeSerializer serializer() {
        return TagDtoSerializer.INSTANCE;
    }
}
