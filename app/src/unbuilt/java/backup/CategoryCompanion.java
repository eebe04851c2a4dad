/*
 * Returns the TagDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class CategoryCompanion {

    public final TypeSerializer serializer() {
        return TagDtoSerializer.INSTANCE;
    }
}
