package app.datepicker;

import S.Z_2;

import java.time.format.DateTimeFormatter;

public final class DismissOnSelectEffect extends y3.j_2 implements F3.e_2 {
    public final F3.a_2 onDismiss;
    public final Z_2 stateHolder;

    public DismissOnSelectEffect(
            F3.a_2 onDismiss,
            Z_2 stateHolder,
            w3.d_2 continuation) {
        this.onDismiss = onDismiss;
        this.stateHolder = stateHolder;
        super(2, continuation);
    }

    @Override
    public final w3.d_2 create(Object obj, w3.d_2 continuation) {
        return new DismissOnSelectEffect(this.onDismiss, this.stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance from the same onDismiss and stateHolder, so no state
        // carries over between runs.
        return ((DismissOnSelectEffect) create((Q3.w_2) obj, (w3.d_2) obj2)).invokeSuspend(s3.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s3.a_2.e(obj);
        DateTimeFormatter formatter = ScheduleComposables.dateFormatter;
        // onDismiss runs only while a date is selected; with selectedDate null the effect finishes
        // without calling it.
        if (((EntryUiState) this.stateHolder.getValue()).selectedDate != null) {
            this.onDismiss.invoke();
        }
        return s3.y_2.a;
    }
}
