/*
 * A plain mutable holder of three public fields with no behavior; callers set and read them
 * directly.
 */
package P;

import java.util.ArrayList;

import S.o0_2;

public final class z2_2 {
    public Object a;
    public ArrayList b;
    public o0_2 c;
}
