/*
 * Ties a retained scope to AppComponent. It also owns a helper provider made once per
 * ScopeComponent by wrapping a new HelperFactory with ScopedProviders.scoped.
 */
package app.di;

import markers.ComponentMarker;

import providers.InstanceProvider;
import providers.ScopedProviders;

import retained.RetainedComponentType;
import retained.RetainedEntryPoints;

public final class ScopeComponent implements RetainedComponentType, RetainedEntryPoints, ComponentMarker {
    public final InstanceProvider helperProvider;

    public final ScopeComponent scopeComponent = this;

    public final AppComponent appComponent;

    public ScopeComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
        this.helperProvider = ScopedProviders.scoped(new HelperFactory());
    }
}
