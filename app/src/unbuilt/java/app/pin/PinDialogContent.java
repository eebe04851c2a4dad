package app.pin;

import P.N5;

import s3.y_2;

/**
 * One shared instance per dialog text; kind selects which text invoke draws.
 */
public final class PinDialogContent implements F3.e_2 {
    public static final PinDialogContent pinLabel = new PinDialogContent(0);
    public static final PinDialogContent removePinWarning = new PinDialogContent(1);
    public static final PinDialogContent pinRangeLabel = new PinDialogContent(2);
    public static final PinDialogContent confirmPinLabel = new PinDialogContent(3);
    public final int kind;

    public PinDialogContent(int kind) {
        this.kind = kind;
    }

    // Each variant draws one text; it is skipped when the composer reports nothing changed.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 to 2 each have their own text; 3 and any other value fall through to the confirm
        // label.
        switch (this.kind) {
            case 0:
                S.p_2 composer = (S.p_2) obj;
                // The text is drawn again unless the low two bits of obj2 equal 2 and composer.x()
                // holds; in that case only composer.L() runs.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    N5.b("PIN", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.L();
                }
                break;
            case 1:
                S.p_2 composer2 = (S.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    // The same call shape is used for every kind; only the text differs.
                    N5.b("Without a PIN, anyone who can use this unlocked device can open Mood Cairns and read all of your entries. Your data is still encrypted on disk, but only by your device's secure keystore - the extra protection a PIN provides will be removed, and biometric unlock will be turned off. You can set a PIN again any time in Settings.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131070);
                } else {
                    composer2.L();
                }
                break;
            case 2:
                S.p_2 composer3 = (S.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.x()) {
                    N5.b("PIN (4–10 digits)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 6, 0, 131070);
                } else {
                    composer3.L();
                }
                break;
            default:
                S.p_2 composer4 = (S.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.x()) {
                    N5.b("Confirm PIN", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131070);
                } else {
                    composer4.L();
                }
                break;
        }
        return y_2.a;
    }
}
