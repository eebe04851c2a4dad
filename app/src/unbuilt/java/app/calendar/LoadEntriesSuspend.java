/*
 * Merges four lists into a fresh copy of the view model's current UI state. The second and third
 * lists, holding Scale and PromptWindow items, become insertion-ordered maps keyed by id, while
 * the first and fourth lists are handed over as they are. invoke captures the lists on a new
 * instance and runs invokeSuspend at once. That step has no suspension point and returns the new
 * state rather than publishing it.
 */
package app.calendar;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import functions.SuspendFunction4;

import stdlib.ResultKt;
import stdlib.Unit;

import collections.ComparatorUtils;
import collections.CollectionUtils;

import coroutines.Continuation;

import continuations.SuspendLambda;

import app.model.Scale;
import app.model.PromptWindow;

/** Combines the four loaded lists into the UI state, indexing scales and prompt windows by id. */
public final class LoadEntriesSuspend extends SuspendLambda implements SuspendFunction4 {
    public final CalendarViewModel state;
    public List firstList;
    public List secondList;
    public List thirdList;
    public List fourthList;

    public LoadEntriesSuspend(CalendarViewModel state, Continuation completion) {
        super(5, completion);
        this.state = state;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, Serializable completion) {
        List firstList = (List) firstArg;
        List secondList = (List) secondArg;
        List thirdList = (List) thirdArg;
        List fourthList = (List) fourthArg;
        Continuation continuation = (Continuation) completion;
        // A new instance per call keeps the four lists captured by one call from leaking into
        // another call on this object.
        LoadEntriesSuspend loader = new LoadEntriesSuspend(this.state, continuation);
        loader.firstList = firstList;
        loader.secondList = secondList;
        loader.thirdList = thirdList;
        loader.fourthList = fourthList;
        return loader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried in the resumed result before any state is read.
        ResultKt.throwOnFailure(result);
        List firstList = this.firstList;
        Iterable secondList = this.secondList;
        Iterable thirdList = this.thirdList;
        List fourthList = this.fourthList;
        NotesUiState value = (NotesUiState) this.state.uiState.getValue();
        int scaleCapacity = ComparatorUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(secondList, 10));
        int minCapacity = 16;
        // Capacity never drops below 16: a computed capacity of 4 becomes 16, while 20 is kept.
        int scaleMapSize = scaleCapacity < 16 ? 16 : scaleCapacity;
        LinkedHashMap scaleMap2 = new LinkedHashMap<>(scaleMapSize);
        Iterator iterator = secondList.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Scale entry = (Scale) element;
            long scaleId = entry.scaleId;
            {
                Object mapValue = element;
                Long mapKey = new Long(scaleId);
                // Keyed by scaleId; on a duplicate id the later Scale replaces the earlier value,
                // but the key keeps its first position in iteration order.
                scaleMap2.put(mapKey, mapValue);
            }
        }
        int windowCapacity = ComparatorUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(thirdList, 10));
        int windowMapSize = windowCapacity >= 16 ? windowCapacity : minCapacity;
        LinkedHashMap windowMap = new LinkedHashMap<>(windowMapSize);
        Iterator windowIterator = thirdList.iterator();
        while (windowIterator.hasNext()) {
            Object element = windowIterator.next();
            PromptWindow window = (PromptWindow) element;
            long windowId = window.id;
            // Same rule as the scale map: window id keys, later duplicates win, list order kept.
            windowMap.put(new Long(windowId), element);
        }
        return NotesUiState.copy(value, firstList, scaleMap2, windowMap, fourthList, null, null, null, null, 240);
    }
}
