/*
 * Provider that returns a new RetainedLifecycleState on every get call.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class HelperFactory implements Provider<Object> {
   @Override
   public final Object get() {
      return new RetainedLifecycleImpl();
   }
}
