/*
 * Shifts a weight by a fixed offset and gives value equality and hashing based on that offset
 * alone.
 */
package P0;

public final class a_2 implements p_2 {
    public final int a;

    public a_2(int weightAdjustment) {
        this.a = weightAdjustment;
    }

    @Override
    public final k a(k weight) {
        int adjustment = this.a;
        // An offset of 0 or Integer.MAX_VALUE returns the same input object, so no new k is
        // allocated and weight.f is left untouched.
        if (adjustment == 0 || adjustment == Integer.MAX_VALUE) {
            return weight;
        }
        // Example: f=400 and offset 300 pass 700, with bounds 1 and 1000, to g3.a_2.s before the
        // result is wrapped in a new k.
        return new k(g3.a_2.s(weight.f + adjustment, 1, 1000));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        // Only the offset is compared, which matches hashCode, so two interceptors with equal
        // offsets are interchangeable as keys.
        return this.a == ((a_2) other).a;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.a);
    }

    @Override
    public final String toString() {
        return A.j_2.m(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.a, ')');
    }
}
