/*
 * Scoped component that keeps the app-wide component, a reference to itself, and a helper provider
 * made by passing a HelperFactory through Memoizer.memoize.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ScopedComponent implements GeneratedComponent {
   public final ScopedComponent selfRef;
   public final Provider<Object> helperProvider;
   public final AppContainer appComponent;

   public ScopedComponent(AppContainer appComponent) {
      this.appComponent = appComponent;
      this.selfRef = this;
      this.helperProvider = DoubleCheck.provider(new HelperFactory());
   }
}
