/*
 * Returns the TagCategoryLabelDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class EntryCompanion {

    public final TypeSerializer serializer() {
        return TagCategoryLabelDtoSerializer.INSTANCE;
    }
}
