/*
 * Holds one a_2 built once from a fixed integer and NavStyleContent.INSTANCE.
 */
package app.navigation;

import a0.a_2;

public abstract class NavStyleDefaults {

    public static final a_2 content = new a_2(127448943, NavStyleContent.INSTANCE, false);
}
