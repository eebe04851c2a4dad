/*
 * Builds three static a_2 instances once, at class load, each with its own fixed integer key. Two
 * wrap PinDialogContent entries, for the range and confirm labels. The third wraps the
 * continue-without-PIN button content from DialogButtonContent.
 */
package app.pin;

import a0.a_2;
import kotlin.jvm.functions.Function3;

public abstract class PinDialogComposables {
    public static final a_2 pinRangeLabel;
    public static final a_2 confirmPinLabel;
    public static final a_2 continueWithoutPinButton;

    static {
        PinDialogContent pinDialogContent = PinDialogContent.pinRangeLabel;
        pinRangeLabel = new a_2(-648553870, pinDialogContent, false);
        PinDialogContent pinDialogContent2 = PinDialogContent.confirmPinLabel;
        confirmPinLabel = new a_2(-1643758679, pinDialogContent2, false);
        // The button content is read from the DialogButtonContent singleton during static
        // initialization, so it must be available before this class loads.
        Function3 dialogButtonContent = DialogButtonContent.INSTANCE.getContinueWithoutPinButton();
        continueWithoutPinButton = new a_2(-439991787, dialogButtonContent, false);
    }
}
