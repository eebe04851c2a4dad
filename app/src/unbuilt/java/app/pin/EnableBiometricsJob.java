package app.pin;

import A2.D_2;

import L2.ElementList;

import Q3.w_2;

import S.Z_2;

import app.tagedit.NotesIcons;

import com.torrolin.elratro.MainActivity;

import s3.y_2;

/**
 * Shows at most one prompt for each promptShown state; this job never sets the flag back.
 */
public final class EnableBiometricsJob extends y3.j_2 implements F3.e_2 {
    public final boolean showPrompt;
    public final MainActivity activity;
    public final Z_2 promptShown;
    public final AppLockViewModel viewModel;

    public EnableBiometricsJob(boolean showPrompt, MainActivity mainActivity, Z_2 promptShown, AppLockViewModel appLockViewModel, w3.d_2 continuation) {
        super(2, continuation);
        this.showPrompt = showPrompt;
        this.activity = mainActivity;
        this.promptShown = promptShown;
        this.viewModel = appLockViewModel;
    }

    @Override
    public final w3.d_2 create(Object obj, w3.d_2 continuation) {
        return new EnableBiometricsJob(this.showPrompt, this.activity, this.promptShown, this.viewModel, continuation);
    }

    /**
     * Builds a new job bound to the given continuation, then runs it with a unit input.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnableBiometricsJob) create((w_2) obj, (w3.d_2) obj2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s3.a_2.e(obj);
        Z_2 promptShown = this.promptShown;
        // Show the biometric prompt once, only when biometrics can be used on this device.
        if (!((Boolean) promptShown.getValue()).booleanValue() && this.showPrompt) {
            MainActivity mainActivity = this.activity;
            // A null activity skips the prompt, and so does any check result other than 0.
            if (mainActivity != null && new e2.k(new h1.c_2(mainActivity)).i() == 0) {
                // The flag is set before the prompt opens, so running this job again cannot show a
                // second prompt.
                promptShown.setValue(Boolean.TRUE);
                // On success, kind 1 of SecurityToggleAction calls startUnlock on the view model.
                NotesIcons.showBiometricPrompt(mainActivity, new SecurityToggleAction(this.viewModel, 1), new D_2(17), new ElementList(0));
            }
        }
        return y_2.a;
    }
}
