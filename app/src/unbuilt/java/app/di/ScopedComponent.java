/*
 * Scoped component that keeps the app-wide component, a reference to itself, and a helper provider
 * made by passing a HelperFactory through Memoizer.memoize.
 */
package app.di;

import inject.InstanceProvider;
import inject.Memoizer;

import marker.ComponentMarker;

import retained.RetainedEntry;
import retained.RetainedScope;

public final class ScopedComponent implements RetainedEntry, RetainedScope, ComponentMarker {
   public final ScopedComponent selfRef;
   public final InstanceProvider helperProvider;
   public final AppComponent appComponent;

   public ScopedComponent(AppComponent appComponent) {
      this.appComponent = appComponent;
      this.selfRef = this;
      this.helperProvider = Memoizer.memoize(new HelperFactory());
   }
}
