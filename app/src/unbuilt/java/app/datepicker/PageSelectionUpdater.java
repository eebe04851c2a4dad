package app.datepicker;

import T3.T_2;

import app.model.Scale;
import app.data.ScaleOption;
import app.state.EntryStates;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mode chooses what the list replaces in uiState: 0 sets the scales and their values, 1 keeps only
 * enabled options, any other mode stores the list unchanged.
 */
public final class PageSelectionUpdater implements T3.h_2 {
    public final int mode;
    public final EntryViewModel viewModel;

    public PageSelectionUpdater(EntryViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object a(Object p1, w3.d_2 continuation) {
        List charts = (List) p1;
        T_2 mutableStateFlow = this.viewModel.uiState;
        s3.y_2 unit = s3.y_2.a;
        switch (this.mode) {
            case 0:
                Object value;
                EntryUiState entryUiState;
                Map valueCopy;
                Map retained;
                // Each attempt reads the current state again and rebuilds both maps, so a failed
                // mutableStateFlow.i discards only that attempt's work.
                do {
                    value = mutableStateFlow.getValue();
                    entryUiState = (EntryUiState) value;
                    // The map capacity is never below 16.
                    int capacity = t3.z_2.j(t3.n_2.t(charts, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    // Start values for every scale; stored values of scales still present take precedence.
                    valueCopy = new LinkedHashMap<>(capacity);
                    for (Scale scale : (List<Scale>) charts) {
                        Long longValue = new Long(scale.id);
                        DateTimeFormatter formatter = ScheduleComposables.dateFormatter;
                        Float defaultValue = scale.defaultValue;
                        // Example: with no default, min 1 and max 10 give 5.5, which snapToStep
                        // then adjusts to the scale's step.
                        float f2 = defaultValue != null ? defaultValue.floatValue() : (scale.min + scale.max) / 2.0f;
                        valueCopy.put(longValue, new Float(ScheduleComposables.snapToStep(f2, scale)));
                    }
                    // Only stored entries whose key equals some scale id in charts are kept;
                    // entries for removed scales are dropped.
                    Map previousValues = entryUiState.scaleSpecificMinutes;
                    retained = new LinkedHashMap<>();
                    Iterator it = previousValues.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry next = (Map.Entry) it.next();
                        long chartId = ((Number) next.getKey()).longValue();
                        boolean found = true;
                        // charts.isEmpty() ^ true is !charts.isEmpty(); an empty list marks every
                        // stored entry as not found.
                        if (!(charts.isEmpty() ^ true)) {
                            found = false;
                        } else {
                            Iterator it2 = charts.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    found = false;
                                    break;
                                }
                                Scale candidate = (Scale) it2.next();
                                if (candidate.id == chartId) {
                                    break;
                                }
                            }
                        }
                        if (found) {
                            retained.put(next.getKey(), next.getValue());
                        }
                    }
                } while (!mutableStateFlow.i(value, EntryUiState.copy(entryUiState, charts, t3.z_2.l(valueCopy, retained), null, null, null, null, null, null, null, null, false, null, false, null, 65532)));
                return unit;
            case 1:
                Object value2;
                EntryUiState entryUiState2;
                List charts2;
                do {
                    value2 = mutableStateFlow.getValue();
                    entryUiState2 = (EntryUiState) value2;
                    charts2 = new ArrayList();
                    // Only options with enabled true are kept, in their original order; the result
                    // then goes through EntryStates.update.
                    for (Object element : charts) {
                        if (((ScaleOption) element).enabled) {
                            charts2.add(element);
                        }
                    }
                } while (!mutableStateFlow.i(value2, EntryStates.update(EntryUiState.copy(entryUiState2, null, null, null, null, null, null, charts2, null, null, null, false, null, false, null, 65471))));
                return unit;
            default:
                Object current;
                while (!mutableStateFlow.i(current = mutableStateFlow.getValue(), EntryUiState.copy((EntryUiState) current, null, null, null, null, null, null, null, charts, null, null, false, null, false, null, 65407))) {
                    // retry until the compare-and-set succeeds
                }
                return unit;
        }
    }
}
