/*
 * Destination created for a DialogNavigator, carrying NavTransitionDefaults.content and a fresh
 * Z0.n_2 built from 7 as its properties.
 */
package app.navigation;

import J1.B_2;
import J1.d_2;
import a0.a_2;

public final class DialogDestination extends B_2 implements d_2 {
    public final Z0.n_2 properties;
    public final a_2 content;

    public DialogDestination(DialogNavigator dialogNavigator) {
        super(dialogNavigator);
        this.content = NavTransitionDefaults.content;
        this.properties = new Z0.n_2(7);
    }
}
