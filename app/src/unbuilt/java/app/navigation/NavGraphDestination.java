/*
 * E_2 subtype bound to a G_2 navigator, adding no members of its own.
 */
package app.navigation;

import J1.E_2;
import J1.G_2;

public final class NavGraphDestination extends E_2 {
    public NavGraphDestination(G_2 navigator) {
        super(navigator);
    }
}
