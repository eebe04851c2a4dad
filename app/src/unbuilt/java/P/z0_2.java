/*
 * Holds one shared a0.a_2 instance, built once from v0_2.l with a fixed integer key.
 */
package P;

public abstract class z0_2 {
    public static final a0.a_2 a = new a0.a_2(766806659, v0_2.l, false);
}
