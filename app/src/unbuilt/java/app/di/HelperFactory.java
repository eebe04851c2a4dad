/*
 * Provider that returns a new RetainedLifecycleState on every get call.
 */
package app.di;

import components.RetainedLifecycleState;

import inject.InstanceProvider;

public final class HelperFactory implements InstanceProvider {
   @Override
   public final Object get() {
      return new RetainedLifecycleState();
   }
}
