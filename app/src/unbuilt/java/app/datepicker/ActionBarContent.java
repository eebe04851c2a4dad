package app.datepicker;

import A.U_2;

import P.G5;
import P.n3_2;

import S.Z_2;

import app.elratro.callbacks.ActionInvoker;

import java.time.format.DateTimeFormatter;

/**
 * Mode 0 draws the save button; any other mode draws G5.a around a mode-0 instance of this class
 * with the same viewModel and stateHolder.
 */
public final class ActionBarContent implements F3.e_2 {
    public final int mode;
    public final EntryViewModel viewModel;
    public final Z_2 stateHolder;

    public ActionBarContent(EntryViewModel viewModel, Z_2 stateHolder, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        S.p_2 composer = (S.p_2) p1;
        int changed = ((Number) p2).intValue();
        Z_2 stateHolder;
        switch (this.mode) {
            case 0:
                stateHolder = this.stateHolder;
                // When the low two bits of changed equal 2 and composer.x() holds, only
                // composer.L() runs.
                if ((changed & 3) != 2 || !composer.x()) {
                    composer.R(-822015489);
                    EntryViewModel viewModel = this.viewModel;
                    boolean viewModelChanged = composer.h(viewModel);
                    Object value = composer.G();
                    // The ActionInvoker is created again only when viewModel changes or nothing is
                    // stored, so onSave stays the same instance across calls otherwise.
                    if (viewModelChanged || value == S.l_2.a) {
                        value = new ActionInvoker(0, viewModel, EntryViewModel.class, "save", "save()V", 0, 8);
                        composer.b0(value);
                    }
                    L3.e_2 onSave = (L3.e_2) value;
                    composer.p(false);
                    DateTimeFormatter formatter = ScheduleComposables.dateFormatter;
                    // Saving is possible while no save is running and there is at least one scale.
                    boolean enabled = !((EntryUiState) stateHolder.getValue()).isSaving && !((EntryUiState) stateHolder.getValue()).scales.isEmpty();
                    e0.q_2 modifier = androidx.compose.foundation.layout.a_2.i(e0.a_2.b(e0.a_2.b(androidx.compose.foundation.layout.c_2.a, new U_2(3, 4)), new U_2(3, 3)), 16, 12);
                    n3_2.b((F3.a_2) onSave, modifier, enabled, null, null, null, null, null, null, a0.f_2.b(1674959736, new EntryButtons(stateHolder, 0), composer), composer, 805306368, 504);
                    break;
                } else {
                    composer.L();
                    break;
                }
            default:
                stateHolder = this.stateHolder;
                if ((changed & 3) != 2 || !composer.x()) {
                    // Content is always a new mode-0 instance, so mode 0 must stay the button
                    // branch.
                    G5.a(null, null, 0L, 0L, 3, 0.0f, null, a0.f_2.b(1106589032, new ActionBarContent(this.viewModel, stateHolder, 0), composer), composer, 12607488, 111);
                    break;
                } else {
                    composer.L();
                    break;
                }
        }
        return s3.y_2.a;
    }
}
