/*
 * Copies each list it collects into the view model's mutable state, with mode choosing which part
 * of the state the list replaces. Mode 0 treats the list as scales and rebuilds the values map.
 * Mode 1 treats it as prompt windows, keeps the enabled ones and passes the new state through
 * EntryStates.update. Any other mode stores the list as tags. Each branch reads the current state,
 * builds a copy and retries compareAndSet until no other writer has changed the state in between,
 * then returns Unit.
 */
package app.datepicker;

import app.entry.EntryViewModel;
import app.model.PromptWindow;
import app.model.Scale;
import app.state.EntryStates;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PageSelectionUpdater implements FlowCollector<Object> {
    /**
     * Fixed at construction: 0 means scales, 1 means prompt windows, and any other value means
     * tags.
     */
    public final int mode;
    public final EntryViewModel viewModel;

    public PageSelectionUpdater(EntryViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object emitted, Continuation<? super Unit> continuation) {
        // The cast is unchecked, so the emitted list's element type must match the mode or a later
        // cast throws ClassCastException.
        List charts = (List) emitted;
        MutableStateFlow mutableStateFlow = this.viewModel.getMutableState();
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                Object value;
                EntryUiState entryUiState;
                Map valueCopy;
                Map retained;
                // Each attempt reads the current state again and rebuilds both maps, so a failed
                // mutableStateFlow.compareAndSet discards only that attempt's work.
                do {
                    value = mutableStateFlow.getValue();
                    entryUiState = (EntryUiState) value;
                    // Presizes the map for the scale count, with a floor of 16. For example, 2
                    // scales give 3, which is raised to 16, and 30 scales give 30 / 0.75 + 1 = 41.
                    int capacity = charts.size() < 3 ? charts.size() + 1 : (int) (charts.size() / 0.75f + 1.0f);
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    // Start values for every scale; stored values of scales still present take precedence.
                    valueCopy = new LinkedHashMap<>(capacity);
                    for (Scale scale : (List<Scale>) charts) {
                        Long longValue = Long.valueOf(scale.getScaleId());
                        Float defaultValue = scale.getDefaultValue();
                        // With no default, the start value is the midpoint of the range. For
                        // example, min 0 and max 10 give 5, which snapToStep then adjusts to the
                        // scale's step.
                        float startValue = defaultValue != null ? defaultValue.floatValue() : (scale.getMinValue() + scale.getMaxValue()) / 2.0f;
                        valueCopy.put(longValue, Float.valueOf(ScheduleComposables.snapToStep(startValue, scale)));
                    }
                    // Previous values are kept only for ids that still match a scale in the new
                    // list, so entries for removed scales are dropped.
                    Map previousValues = entryUiState.getValues();
                    retained = new LinkedHashMap<>();
                    Iterator it = previousValues.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry next = (Map.Entry) it.next();
                        long chartId = ((Number) next.getKey()).longValue();
                        boolean found = true;
                        // This is the same as charts.isEmpty(). An empty scale list retains
                        // nothing, so the values map ends up empty.
                        if (!(charts.isEmpty() ^ true)) {
                            found = false;
                        } else {
                            Iterator scaleIterator = charts.iterator();
                            while (true) {
                                if (!scaleIterator.hasNext()) {
                                    found = false;
                                    break;
                                }
                                Scale candidate = (Scale) scaleIterator.next();
                                // A linear search over the scales for each stored value, costing
                                // values × scales comparisons.
                                if (candidate.getScaleId() == chartId) {
                                    break;
                                }
                            }
                        }
                        if (found) {
                            retained.put(next.getKey(), next.getValue());
                        }
                    }
                    // Retained values overwrite the start values for the same ids. Every retained
                    // key already exists in valueCopy, so key order still follows the scale list.
                    valueCopy.putAll(retained);
                } while (!mutableStateFlow.compareAndSet(value, copy(entryUiState, charts, valueCopy, entryUiState.getWindows(), entryUiState.getTags())));
                return unit;
            case 1:
                Object value2;
                EntryUiState entryUiState2;
                List charts2;
                do {
                    value2 = mutableStateFlow.getValue();
                    entryUiState2 = (EntryUiState) value2;
                    charts2 = new ArrayList();
                    for (Object element : charts) {
                        // Disabled prompt windows are left out. The filtered list is rebuilt on
                        // every attempt, from the same emitted list.
                        if (((PromptWindow) element).getEnabled()) {
                            charts2.add(element);
                        }
                    }
                } while (!mutableStateFlow.compareAndSet(value2, EntryStates.update(copy(entryUiState2, entryUiState2.getScales(), entryUiState2.getValues(), charts2, entryUiState2.getTags()))));
                return unit;
            default:
                Object current;
                // Only the tags are replaced; scales, values and windows are taken from the state
                // read in that same attempt.
                while (!mutableStateFlow.compareAndSet(current = mutableStateFlow.getValue(), copy((EntryUiState) current, ((EntryUiState) current).getScales(), ((EntryUiState) current).getValues(), ((EntryUiState) current).getWindows(), charts))) {
                    // retry until the compare-and-set succeeds
                }
                return unit;
        }
    }

    // The state with scales, values, windows and tags replaced and every other field kept.
    private static EntryUiState copy(EntryUiState s, List scales, Map values, List windows, List tags) {
        return s.copy(scales, values, s.getNote(), s.getRecordedAt(), s.getSlot(), s.getPromptWindowId(), windows, tags,
                s.getSelectedTagIds(), s.getExtraWindow(), s.getSaving(), s.getSavedId(), s.getEditingId(), s.getEditLoaded(),
                s.getShowDateTimeControl(), s.getError());
    }
}
