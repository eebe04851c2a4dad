package app.fragments;

/**
 * A pending action whose run() only touches the fragment it holds.
 */
public final class PendingActionRunnable implements PendingAction {
    public final TargetFragment fragment;

    public PendingActionRunnable(TargetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Only fails when the fragment reference is missing.
        this.fragment.getClass();
    }
}
