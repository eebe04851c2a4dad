package app.pin;

import a0.a_2;

public abstract class BiometricComposables {
    public static final a_2 acceptButton;
    public static final a_2 cancelButton;
    public static final a_2 removePinWarning;

    static {
        // The keys are fixed constants, and each wrapper is created once when this class loads.
        DialogButtonContent dialogButtonContent = DialogButtonContent.acceptButton;
        acceptButton = new a_2(-306193095, dialogButtonContent, false);
        DialogButtonContent dialogButtonContent2 = DialogButtonContent.cancelButton;
        cancelButton = new a_2(1092760507, dialogButtonContent2, false);
        // Reuses the shared removePinWarning instance.
        PinDialogContent pinDialogContent = PinDialogContent.removePinWarning;
        removePinWarning = new a_2(1916093377, pinDialogContent, false);
    }
}
