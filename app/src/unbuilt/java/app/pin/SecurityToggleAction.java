package app.pin;

import s3.y_2;

public final class SecurityToggleAction implements F3.a_2 {
    public final int kind;
    public final AppLockViewModel viewModel;

    public SecurityToggleAction(AppLockViewModel appLockViewModel, int kind) {
        this.kind = kind;
        this.viewModel = appLockViewModel;
    }

    @Override
    public final Object invoke() {
        // Both kinds call startUnlock, so the value of kind does not change what happens.
        switch (this.kind) {
            case 0:
                this.viewModel.startUnlock();
                break;
            default:
                this.viewModel.startUnlock();
                break;
        }
        return y_2.a;
    }
}
