/*
 * Holds one a_2 built from NavTransitionContent.INSTANCE; DialogDestination uses it as its
 * content.
 */
package app.navigation;

import a0.a_2;

public abstract class NavTransitionDefaults {

    public static final a_2 content = new a_2(-1092249270, NavTransitionContent.INSTANCE, false);
}
