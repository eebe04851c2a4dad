/*
 * Returns the PromptWindowDtoSerializer singleton as this companion's serializer.
 */
package backup;

import serializers.TypeSerializer;

public final class ScaleListCompanion {

    public final TypeSerializer serializer() {
        return PromptWindowDtoSerializer.INSTANCE;
    }
}
