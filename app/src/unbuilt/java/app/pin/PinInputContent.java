/*
 * A two-argument callable whose index picks the screen to call. Index 0 calls
 * AppScreens.DataStoreUpgradeScreen, and any other value calls AppScreens.PlaceholderScreen. Each
 * gets the first argument cast to S.p_2.
 */
package app.pin;

import app.ui.compose.AppScreens;

import s3.y_2;

public final class PinInputContent implements F3.e_2 {
    public final int index;
    public final int changed;

    /**
     * Arguments come in the order changed, then index, the reverse of the field order.
     */
    public PinInputContent(int changed, int index) {
        this.index = index;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                // Sets bit 0 of changed before passing it through S.d_2.Y; for example, changed 4
                // becomes 5.
                int num = this.changed | 1;
                ((Integer) obj2).intValue();
                AppScreens.DataStoreUpgradeScreen(S.d_2.Y(num), (S.p_2) obj);
                break;
            default:
                int num2 = this.changed | 1;
                ((Integer) obj2).intValue();
                AppScreens.PlaceholderScreen(S.d_2.Y(num2), (S.p_2) obj);
                break;
        }
        // Returns y_2.a whichever screen was called.
        return y_2.a;
    }
}
