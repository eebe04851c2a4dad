/*
 * Holds the suspended state of CommonKt.findScaleByNameIgnoreCase between resumptions, keeping the
 * source list, owner, searched name, current iterator and last value in fields, while
 * invokeSuspend records the resumed value and re-enters that function with this object.
 */
package app.database.dao;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.support.CommonKt;

public final class LoadScalesContinuation extends ContinuationImpl {
  public Object value;

  public ScaleList source;

  public ReminderDao owner;

  public String name;

  public int label;

  public Iterator iterator;

  public Object result;

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return CommonKt.findScaleByNameIgnoreCase(null, null, this);
  }

  public LoadScalesContinuation(final Continuation completion) {
    super(completion);
  }
}
