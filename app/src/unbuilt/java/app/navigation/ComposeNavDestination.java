/*
 * Destination holding fixed content and five mutable transition slots, filled by
 * ComposeNavBuilder.a(); any slot it leaves unset stays null.
 */
package app.navigation;

import J1.B_2;
import a0.a_2;
import F3.c_2;

public final class ComposeNavDestination extends B_2 {

    public final a_2 content;

    public c_2 enterTransition;
    public c_2 exitTransition;
    public c_2 popEnterTransition;
    public c_2 popExitTransition;

    public c_2 sizeTransform;

    public ComposeNavDestination(ComposeNavigator composeNavigator, a_2 content) {
        super(composeNavigator);
        this.content = content;
    }
}
