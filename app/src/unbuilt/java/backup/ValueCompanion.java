/*
 * Returns the ValueDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class ValueCompanion {

    public final TypeSerializer serializer() {
        return ValueDtoSerializer.INSTANCE;
    }
}
