/*
 * Holds one BindingFactory per view model, thirteen in all, each built from the shared
 * AppComponent, this registry and its own index. The factories read the lifecycle field back from
 * the registry whenever they construct a view model that needs it. The registry is therefore both
 * the table callers look up and the source of that per-scope value.
 */
package app.di;

import androidx.lifecycle.T_2;

import components.ViewModelComponentType;

import markers.ComponentMarker;

public final class BindingRegistry implements ViewModelComponentType, ComponentMarker {
    public final T_2 lifecycle;

    public final BindingFactory backupViewModelProvider;

    public final BindingFactory lockViewModelProvider;

    public final BindingFactory chartViewModelProvider;

    public final BindingFactory datePickerViewModelProvider;

    public final BindingFactory calendarViewModelProvider;

    public final BindingFactory appLockViewModelProvider;

    public final BindingFactory windowEditViewModelProvider;

    public final BindingFactory scaleEditViewModelProvider;

    public final BindingFactory scaleListViewModelProvider;

    public final BindingFactory pinLockViewModelProvider;

    public final BindingFactory settingsViewModelProvider;

    public final BindingFactory tagEditViewModelProvider;

    public final BindingFactory tagListViewModelProvider;

    public BindingRegistry(AppComponent appComponent, ScopeComponent scopeComponent, T_2 lifecycle) {
        this.lifecycle = lifecycle;

        // Passing this lets each factory reach lifecycle later, and lifecycle is assigned first so
        // it is set before any factory exists. The indices must match the cases in
        // BindingFactory.get(); for example, index 10 yields SettingsViewModel.
        this.backupViewModelProvider = new BindingFactory(appComponent, this, 0);
        this.lockViewModelProvider = new BindingFactory(appComponent, this, 1);
        this.chartViewModelProvider = new BindingFactory(appComponent, this, 2);
        this.datePickerViewModelProvider = new BindingFactory(appComponent, this, 3);
        this.calendarViewModelProvider = new BindingFactory(appComponent, this, 4);
        this.appLockViewModelProvider = new BindingFactory(appComponent, this, 5);
        this.windowEditViewModelProvider = new BindingFactory(appComponent, this, 6);
        this.scaleEditViewModelProvider = new BindingFactory(appComponent, this, 7);
        this.scaleListViewModelProvider = new BindingFactory(appComponent, this, 8);
        this.pinLockViewModelProvider = new BindingFactory(appComponent, this, 9);
        this.settingsViewModelProvider = new BindingFactory(appComponent, this ,10);
        this.tagEditViewModelProvider = new BindingFactory(appComponent, this, 11);
        this.tagListViewModelProvider = new BindingFactory(appComponent, this, 12);
    }
}
