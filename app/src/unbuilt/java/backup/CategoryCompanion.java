/*
 * Returns the TagCategoryDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class CategoryCompanion {

    public final TypeSerializer serializer() {
        return TagCategoryDtoSerializer.INSTANCE;
    }
}
