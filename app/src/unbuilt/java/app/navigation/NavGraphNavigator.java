/*
 * Navigator annotated with "navigation"; its a() and g_3() each return a new NavGraphDestination
 * bound to this instance.
 */
package app.navigation;

import J1.B_2;
import J1.E_2;
import J1.G_2;
import J1.V_2;
import J1.X_2;

@V_2("navigation")
public final class NavGraphNavigator extends G_2 {
    public NavGraphNavigator(X_2 provider) {
        super(provider);
    }

    @Override
    public final B_2 a() {
        return new NavGraphDestination(this);
    }

    @Override
    public final E_2 g_3() {
        return new NavGraphDestination(this);
    }
}
