/*
 * Component entry point that pairs the app-wide component with a scoped component.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

public final class FeatureFlagsModule implements GeneratedComponent {
   /**
    * Public so callers can reach the app-wide providers; the activity injector reads it after
    * casting its component to this class.
    */
   public final AppContainer appComponent;
   public final ScopedComponent scopeComponent;

   public FeatureFlagsModule(AppContainer appComponent, ScopedComponent scopeComponent) {
      this.appComponent = appComponent;
      this.scopeComponent = scopeComponent;
   }
}
