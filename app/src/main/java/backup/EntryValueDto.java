/*
 * A scale id paired with a float value, with a shared Companion that supplies its serializer. The
 * three-argument constructor serves deserialization and checks a mask of seen fields before
 * storing them; the two-argument one stores directly.
 */
package backup;

import app.backup.EntryValueDtoSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class EntryValueDto {
    public static final DtoCompanion Companion = new DtoCompanion();

    public final long scaleId;
    public final float value;

    /**
     * Deserialization constructor; both fields must be present.
     */
    public EntryValueDto(float value, int seen0, long scaleId) {
        // The two low bits of seen0 (values 1 and 2) must both be set: seen0 = 1 gives 1 & 3 = 1,
        // not 3, so throwMissing reports the absent field.
        if (3 != (seen0 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 3, EntryValueDtoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.scaleId = scaleId;
        this.value = value;
    }

    public EntryValueDto(float value, long scaleId) {
        this.scaleId = scaleId;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EntryValueDto)) {
            return false;
        } else {
            EntryValueDto that = (EntryValueDto) other;
            if (this.scaleId != that.scaleId) {
                return false;
            } else {
                // Float.compare makes NaN equal to itself and tells 0.0 apart from -0.0.
                return Float.compare(this.value, that.value) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // For scaleId 1 and value 0.0f: 31*1 + 0 = 31.
        return 31 * Long.hashCode(this.scaleId) + Float.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "EntryValueDto(scaleId=" + this.scaleId + ", value=" + this.value + ")";
    }
}
