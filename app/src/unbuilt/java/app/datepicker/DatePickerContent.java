package app.datepicker;

import P.n3_2;
import P.r6;

import S.Z_2;

import java.time.ZonedDateTime;

public final class DatePickerContent implements F3.e_2 {
    public final ZonedDateTime date;
    public final r6 config;
    public final F3.c_2 onDateSelected;
    public final Z_2 yearState;
    public final Z_2 monthState;
    public final Z_2 dayState;

    public DatePickerContent(
            ZonedDateTime date,
            r6 config,
            F3.c_2 onDateSelected,
            Z_2 yearState,
            Z_2 monthState,
            Z_2 dayState) {
        this.date = date;
        this.config = config;
        this.onDateSelected = onDateSelected;
        this.yearState = yearState;
        this.monthState = monthState;
        this.dayState = dayState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        S.p_2 composer = (S.p_2) p1;
        int changed = ((Number) p2).intValue();
        // When the low two bits of changed equal 2 and composer.x() holds, only composer.L() runs
        // and nothing is built.
        if ((changed & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            composer.R(1315434379);
            ZonedDateTime date2 = this.date;
            r6 config2 = this.config;
            // The non-short-circuit | makes every composer.h and composer.f call run, even once an
            // earlier one has returned true.
            boolean inputsChanged = composer.h(date2) | composer.h(config2);
            F3.c_2 onDateSelected2 = this.onDateSelected;
            Z_2 yearState2 = this.yearState;
            boolean invalid = inputsChanged | composer.f(onDateSelected2) | composer.f(yearState2);
            Object value = composer.G();
            // The action is built again only when an input has changed or the stored value is
            // S.l_2.a; otherwise the stored action is reused.
            if (invalid || value == S.l_2.a) {
                // DateConfirmAction takes monthState before yearState.
                DateConfirmAction action = new DateConfirmAction(date2, config2, onDateSelected2, this.monthState, yearState2, this.dayState);
                composer.b0(action);
                value = action;
            }
            F3.a_2 onConfirm = (F3.a_2) value;
            composer.p(false);
            n3_2.j(onConfirm, null, false, null, null, null, null, null, null, DatePickerLambdas.confirmLabel, composer, 805306368, 510);
        }
        return s3.y_2.a;
    }
}
