/*
 * Builds two static a_2 instances once, at class load. Each pairs a fixed integer key with
 * content: the pinLabel entry from PinDialogContent and the biometric button content from
 * DialogButtonContent.
 */
package app.pin;

import a0.a_2;
import kotlin.jvm.functions.Function3;

public abstract class PinComposables {
    public static final a_2 pinLabel;
    public static final a_2 pinButton;

    static {
        PinDialogContent pinDialogContent = PinDialogContent.pinLabel;
        pinLabel = new a_2(478905220, pinDialogContent, false);
        Function3 dialogButtonContent = DialogButtonContent.INSTANCE.getBiometricButton();
        pinButton = new a_2(-521123646, dialogButtonContent, false);
    }
}
