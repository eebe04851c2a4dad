/*
 * Deferred function whose behavior is picked by kind and applied to the one argument given at
 * construction. Depending on kind, it clears the activity's unlock state, builds a PromptDaoImpl
 * over the Room implementation, raises an integer state by 10, creates a mutable state, or looks up
 * worker access. Kinds 0 and 2 return Unit, and the others return what they build.
 */
package app.di;

import app.database.dao.PromptDaoImpl;

import scheduling.PromptScheduler;

import com.torrolin.elratro.MainActivity;
import com.torrolin.elratro.data.db.ScheduleDatabase_Impl;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.work.WorkManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0<Object> {
   public final int kind;
   public final Object argument;

   public DeferredAction(int kind, Object argument) {
      this.kind = kind;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      // The argument's real type must match the kind, since every branch casts it; a mismatch
      // throws ClassCastException when invoke runs, not at construction.
      Object value = this.argument;
      switch(this.kind) {
         case 0:
            MainActivity activity = (MainActivity)value;
            activity.pendingNotification.setValue(null);
            return Unit.INSTANCE;
         case 1: {
            ScheduleDatabase_Impl db = (ScheduleDatabase_Impl)value;
            return new PromptDaoImpl(db);
         }
         case 2: {
            MutableIntState scroller = (MutableIntState)value;
            // Each call adds 10, so 30 becomes 40; near Integer.MAX_VALUE the int sum wraps to a
            // negative value.
            scroller.setIntValue(scroller.getIntValue() + 10);
            return Unit.INSTANCE;
         }
         case 3: {
            String prefName = (String)value;
            SnapshotMutationPolicy<String> lockSelector = SnapshotStateKt.structuralEqualityPolicy();
            return SnapshotStateKt.mutableStateOf(prefName, lockSelector);
         }
         case 4: {
            PromptScheduler scheduler = (PromptScheduler)value;
            return WorkManager.getInstance(scheduler.getContext());
         }
      }

      throw new AssertionError(this.kind);
   }
}
