/*
 * b() creates a ComposeNavDestination from the navigator and content. a() takes the parent's
 * result and copies the five transition fields onto it.
 */
package app.navigation;

import J1.B_2;
import J1.C_2;
import a0.a_2;
import F3.c_2;

public final class ComposeNavBuilder extends C_2 {

    public final ComposeNavigator navigator;

    public final a_2 content;

    /**
     * The transition fields stay null unless assigned before a(); they are copied when a() runs,
     * so later changes do not reach a destination already built.
     */
    public c_2 enterTransition;

    public c_2 exitTransition;

    public c_2 popEnterTransition;

    public c_2 popExitTransition;

    public c_2 sizeTransform;

    public ComposeNavBuilder(ComposeNavigator composeNavigator, String str, a_2 content) {
        super(composeNavigator, str);
        this.navigator = composeNavigator;
        this.content = content;
    }

    @Override
    public final B_2 a() {
        // The cast requires super.a() to yield a ComposeNavDestination; any other B_2 throws a
        // ClassCastException.
        ComposeNavDestination composeNavDestination = (ComposeNavDestination) super.a();
        composeNavDestination.enterTransition = this.enterTransition;
        composeNavDestination.exitTransition = this.exitTransition;
        composeNavDestination.popEnterTransition = this.popEnterTransition;
        composeNavDestination.popExitTransition = this.popExitTransition;
        composeNavDestination.sizeTransform = this.sizeTransform;
        return composeNavDestination;
    }

    @Override
    public final B_2 b() {
        return new ComposeNavDestination(this.navigator, this.content);
    }
}
