/*
 * Builds one ChartsUiState from the loaded entries, scales, windows and tags and the current
 * filter. invokeSuspend resolves the day range and filters entries by hidden window, selected tags
 * and range. It then averages each scale's values per day into a raw series and a seven-day
 * rolling series. Along the way it writes the window options into the view model. While the filter
 * is uninitialized, it also stores the resolved start date and scale ids back into the view
 * model's filter state.
 */
package app.charts;

import app.data.dao.EntryWithValues;
import app.model.PromptWindow;
import app.model.Scale;
import app.model.Tag;
import app.model.ValueRecord;
import app.ui.compose2.UiHelpersKt;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class ChartDataLoader extends y3.j_2 implements F3.i_2 {

    public final ChartViewModel viewModel;

    public final FilterState filterState;
    /**
     * invokeSuspend reads these input fields but never assigns them, so they must be set before it
     * runs; entries, scales and windows are iterated without null guards.
     */
    public List entries;
    public List scales;
    /**
     * A null value leaves firstDate null, so the start date comes straight from the filter.
     */
    public Instant firstEntryTime;

    public List windows;

    public List tags;

    public ChartDataLoader(ChartViewModel chartViewModel, FilterState filterState, w3.d_2 continuation) {
        super(6, continuation);
        this.viewModel = chartViewModel;
        this.filterState = filterState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        FilterState filterState = this.filterState;
        s3.a_2.e(result);
        List entries = this.entries;
        List scales = this.scales;
        Instant firstEntryTime = this.firstEntryTime;
        List windows = this.windows;
        List tags = this.tags;
        ChartViewModel chartViewModel = this.viewModel;
        // Every day offset in this run uses the device's default zone, read once here.
        ZoneId zoneId = ZoneId.systemDefault();
        ZonedDateTime firstZoned;
        LocalDate firstDate;
        if (firstEntryTime != null && (firstZoned = firstEntryTime.atZone(zoneId)) != null) {
            firstDate = firstZoned.toLocalDate();
        } else {
            firstDate = null;
        }
        // Until the filter is initialized, the range starts at the first entry, capped at the end date.
        LocalDate startDate;
        // Example: a filter start 20 days before the end and a first entry 5 days before the end
        // give a 6-day range that begins at the first entry.
        if (!filterState.initialized && firstDate != null && filterState.startDate.compareTo(firstDate) < 0) {
            startDate = filterState.endDate;
            if (firstDate.compareTo(startDate) <= 0) {
                startDate = firstDate;
            }
        } else {
            startDate = filterState.startDate;
        }
        long startEpochDay = startDate.toEpochDay();
        // The count is inclusive: epoch days 100 to 106 give 7 days, offsets 0 to 6. A start one
        // day after the end gives 0 days. A start further past the end makes the array allocations
        // below throw NegativeArraySizeException.
        int dayCount = (int) (filterState.endDate.toEpochDay() - startEpochDay) + 1;
        Set scaleIds;
        // An empty selection, or any selection made before the filter is initialized, falls back
        // to the ids of every non-archived scale.
        if (filterState.initialized && !filterState.selectedScaleIds.isEmpty()) {
            scaleIds = filterState.selectedScaleIds;
        } else {
            ArrayList activeScales = new ArrayList<>();
            Iterator scaleIterator = scales.iterator();
            while (scaleIterator.hasNext()) {
                Object next = scaleIterator.next();
                if (!((Scale) next).archived) {
                    activeScales.add(next);
                }
            }
            ArrayList ids = new ArrayList<>(t3.n_2.t(activeScales, 10));
            for (Scale scale : (ArrayList<Scale>) activeScales) {
                ids.add(Long.valueOf(scale.scaleId));
            }
            scaleIds = t3.l_2.W(ids);
        }
        HashSet windowIds = new HashSet<>();
        Iterator windowIterator = windows.iterator();
        while (windowIterator.hasNext()) {
            windowIds.add(Long.valueOf(((PromptWindow) windowIterator.next()).windowId));
        }
        WindowSentinel missingWindow = WindowSentinel.MISSING_WINDOW;
        boolean hasMissingWindow = false;
        if (entries == null || !entries.isEmpty()) {
            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                // One entry that resolves to MISSING_WINDOW is enough to offer that option, so the
                // scan stops at the first one.
                if (UiHelpersKt.resolveFilter(((EntryWithValues) entryIterator.next()).entry, windowIds).equals(missingWindow)) {
                    hasMissingWindow = true;
                    break;
                }
            }
        }
        // Option order: one Window per prompt window in list order, then NO_WINDOW and MANUAL, and
        // MISSING_WINDOW last and only when found above.
        u3.h_2 options = new u3.h_2();
        for (PromptWindow window : (List<PromptWindow>) windows) {
            options.add(new Window(window.windowId));
        }
        options.add(WindowSentinel.NO_WINDOW);
        options.add(WindowSentinel.MANUAL);
        if (hasMissingWindow) {
            options.add(missingWindow);
        }
        chartViewModel.windowOptions = n1.H_2.d(options);
        ArrayList visibleEntries = new ArrayList<>();
        Iterator entryIterator2 = entries.iterator();
        while (entryIterator2.hasNext()) {
            Object next = entryIterator2.next();
            // Window keys compare by id and sentinels by identity, so with equals-based contains a
            // hidden Window with id 3 matches any Window with id 3 that resolveFilter returns.
            if (!filterState.hiddenWindows.contains(UiHelpersKt.resolveFilter(((EntryWithValues) next).entry, windowIds))) {
                visibleEntries.add(next);
            }
        }
        // An empty tag selection skips tag filtering; otherwise an entry stays if any one of its
        // tags is selected, so untagged entries drop out.
        if (!filterState.selectedTagIds.isEmpty()) {
            ArrayList taggedEntries = new ArrayList<>();
            for (Object item : visibleEntries) {
                ArrayList entryTags = ((EntryWithValues) item).tags;
                if (entryTags.isEmpty()) {
                    continue;
                }
                for (Tag tag : (ArrayList<Tag>) entryTags) {
                    if (filterState.selectedTagIds.contains(tag.tagId)) {
                        taggedEntries.add(item);
                        break;
                    }
                }
            }
            visibleEntries = taggedEntries;
        }
        // Only entries whose day offset lies in [0, dayCount) are grouped; visibleEntries still
        // holds out-of-range entries, and its size is the count the state reports.
        ArrayList entriesInRange = new ArrayList<>();
        Iterator visibleIterator = visibleEntries.iterator();
        while (visibleIterator.hasNext()) {
            Object next = visibleIterator.next();
            int day = ChartViewModel.dayOffset(zoneId, startEpochDay, (EntryWithValues) next);
            if (day >= 0 && day < dayCount) {
                entriesInRange.add(next);
            }
        }
        // LinkedHashMap keeps days in the order they are first met in the entry list, not in
        // ascending order.
        LinkedHashMap entriesByDay = new LinkedHashMap<>();
        for (Object item : entriesInRange) {
            Integer day = ChartViewModel.dayOffset(zoneId, startEpochDay, (EntryWithValues) item);
            Object group = entriesByDay.get(day);
            if (group == null) {
                group = new ArrayList<>();
                entriesByDay.put(day, group);
            }
            ((List) group).add(item);
        }
        // Builds one series per scale in list order, archived scales included, whatever scaleIds
        // holds.
        ArrayList seriesList = new ArrayList<>(t3.n_2.t(scales, 10));
        for (Scale scale : (List<Scale>) scales) {
            float[] sums = new float[dayCount];
            int[] counts = new int[dayCount];
            for (EntryWithValues entry : (ArrayList<EntryWithValues>) visibleEntries) {
                Iterator valueIterator = entry.values.iterator();
                Object found;
                // Takes the first ValueRecord that matches this scale, or null if there is none;
                // the day range is checked again because visibleEntries was never narrowed to it.
                do {
                    if (!valueIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = valueIterator.next();
                } while (((ValueRecord) found).scaleId != scale.scaleId);
                ValueRecord record = (ValueRecord) found;
                if (record != null) {
                    int day = ChartViewModel.dayOffset(zoneId, startEpochDay, entry);
                    if (day >= 0 && day < dayCount) {
                        sums[day] += record.value;
                        counts[day]++;
                    }
                }
            }
            K3.e_2 dayRange = g3.a_2.Z(0, dayCount);
            ArrayList rawPoints = new ArrayList<>();
            K3.f_2 dayIterator = dayRange.iterator();
            while (dayIterator.h) {
                int day = dayIterator.a();
                int count = counts[day];
                DayPoint dayPoint;
                // Days without records yield no point rather than zero; records of 4 and 6 on day
                // 2 give DayPoint(2, 5.0).
                if (count == 0) {
                    dayPoint = null;
                } else {
                    dayPoint = new DayPoint(day, sums[day] / count);
                }
                if (dayPoint != null) {
                    rawPoints.add(dayPoint);
                }
            }
            // Average over the last seven days, including the current one.
            ArrayList rollingPoints = new ArrayList<>();
            float rollingSum = 0.0F;
            int rollingCount = 0;
            // Adding day d and dropping day d-7 keeps days d-6 to d in the window. The mean
            // weights each record, so day 0 holding 4 and 6 plus day 1 holding 8 give 6.0 at day
            // 1, not 6.5. A window with no records adds no point.
            for (int day = 0; day < dayCount; day++) {
                rollingSum += sums[day];
                rollingCount += counts[day];
                int dropped = day - 7;
                if (dropped >= 0) {
                    rollingSum -= sums[dropped];
                    rollingCount -= counts[dropped];
                }
                if (rollingCount > 0) {
                    rollingPoints.add(new DayPoint(day, rollingSum / rollingCount));
                }
            }
            seriesList.add(new ScaleSeries(scale, rollingPoints, rawPoints));
        }
        // The state is built before the write-back below, so it already carries the resolved start
        // date and scale ids.
        ChartsUiState state = new ChartsUiState(startDate, filterState.endDate, windows, filterState.hiddenWindows, hasMissingWindow, scaleIds, scales, tags, filterState.selectedTagIds, seriesList, entriesByDay, visibleEntries.size(), filterState.smoothingMode, filterState.absoluteScale, true, firstDate);
        // Writes a filter copy holding the resolved start date and scale ids into the view model's
        // filterState holder.
        if (!filterState.initialized) {
            T3.T_2 filterFlow = chartViewModel.filterState;
            FilterState updated = FilterState.copy$default(filterState, startDate, null, null, scaleIds, null, null, false, true, 118);
            filterFlow.k(null, updated);
        }
        return state;
    }
}
