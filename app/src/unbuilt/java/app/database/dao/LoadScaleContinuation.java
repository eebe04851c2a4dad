/*
 * Holds the suspended state of CommonKt.updateCategorySortOrder between resumptions, keeping the
 * owner, current ScaleRecord and loop index in fields, while invokeSuspend records the resumed
 * value and re-enters that function with this object.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import model.ScaleRecord;
import app.support.CommonKt;

public final class LoadScaleContinuation extends ContinuationImpl {
  public ReminderDao owner;

  public ScaleRecord scale;

  public int index;

  public Object result;

  public int label;

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return CommonKt.updateCategorySortOrder(null, null, this);
  }

  public LoadScaleContinuation(final Continuation completion) {
    super(completion);
  }
}
