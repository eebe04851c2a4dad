/*
 * Deferred function whose behavior is picked by kind and applied to the one argument given at
 * construction. Depending on kind, it clears the activity's unlock state, builds a PromptDaoImpl
 * over the Room implementation, raises an integer state by 10, creates a mutable state, looks up
 * worker access, hashes a descriptor, or builds the kotlin.Unit descriptor. Kinds 0 and 2 return
 * y_2.a, and the others return what they build.
 */
package app.di;

import app.database.dao.PromptDaoImpl;

import app.data.store.ResultMapper;

import app.reminders.PromptScheduler;

import com.torrolin.elratro.MainActivity;
import com.torrolin.elratro.data.db.ScheduleDatabase_Impl;

import descriptors.Descriptor;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKinds;
import descriptors.Descriptors;

import functions.FunctionHolder;

import serialization.DescriptorHashing;
import serialization.SingletonSerializer;

import state.IntState;
import state.MutationPolicy;
import state.StateFactory;

import support.WorkerAccess;

import u3.y_2;

public final class DeferredAction implements FunctionHolder {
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
            activity.unlockState.setValue(null);
            return y_2.a;
         case 1: {
            ScheduleDatabase_Impl db = (ScheduleDatabase_Impl)value;
            int version = ScheduleDatabase_Impl.version;

            return new PromptDaoImpl(db);
         }
         case 2: {
            IntState scroller = (IntState)value;
            // Each call adds 10, so 30 becomes 40; near Integer.MAX_VALUE the int sum wraps to a
            // negative value.
            scroller.setIntValue(scroller.intValue() + 10);
            return y_2.a;
         }
         case 3: {
            String prefName = (String)value;
            MutationPolicy lockSelector = MutationPolicy.structural;
            return StateFactory.mutableStateOf(prefName, lockSelector);
         }
         case 4: {
            PromptScheduler scheduler = (PromptScheduler)value;
            return WorkerAccess.forContext(scheduler.context);
         }
         case 5: {
            DescriptorImpl subInstance = (DescriptorImpl)value;
            // The hash covers the descriptor together with its typeParameters.
            return DescriptorHashing.hashOf(subInstance, subInstance.typeParameters);
         }
      }

      // Any kind outside 0 to 5 lands here, so the argument must then be a SingletonSerializer.
      SingletonSerializer decodeFunction = (SingletonSerializer)value;
      // The result is an object-kind descriptor named kotlin.Unit with no element descriptors,
      // whose ResultMapper is built with 4 and the given serializer.
      return Descriptors.build(
         "kotlin.Unit",
         DescriptorKinds.objectKind,
         new Descriptor[0],
         new ResultMapper(4, decodeFunction)
      );
   }
}
