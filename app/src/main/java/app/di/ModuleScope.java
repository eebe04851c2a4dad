/*
 * Per-view-model scope that stores the SavedStateHandle it was created with and builds one
 * ScopedProvider for each id from 0 to 13, each pointing back at this scope so view models can
 * receive that handle. The id, not the field name, decides what a provider builds:
 * databaseProvider uses id 0 and so builds BackupViewModel, and clockProvider uses id 10 and so
 * builds LabelSaveViewModel.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

public final class ModuleScope implements GeneratedComponent {
   public final ScopedProvider databaseProvider;
   public final ScopedProvider repositoryProvider;
   public final ScopedProvider scheduleProvider;
   public final ScopedProvider settingsProvider;
   public final ScopedProvider storageProvider;
   public final ScopedProvider keyStoreProvider;
   public final ScopedProvider preferencesProvider;
   public final ScopedProvider cryptoProvider;
   public final ScopedProvider dataAccessProvider;
   public final ScopedProvider notificationProvider;
   public final ScopedProvider clockProvider;
   public final ScopedProvider viewModelProvider;
   public final ScopedProvider alarmProvider;
   public final ScopedProvider workerProvider;
   public final SavedStateHandle savedStateHandle;

   public ModuleScope(AppContainer appComponent, ScopedComponent scopeComponent, SavedStateHandle savedStateHandle) {
      // savedStateHandle is assigned before the providers are created; the providers read it from this
      // scope on each get, not at construction.
      this.savedStateHandle = savedStateHandle;
      this.databaseProvider = new ScopedProvider(appComponent, this, 0);
      this.repositoryProvider = new ScopedProvider(appComponent, this, 1);
      this.scheduleProvider = new ScopedProvider(appComponent, this, 2);
      this.settingsProvider = new ScopedProvider(appComponent, this, 3);
      this.storageProvider = new ScopedProvider(appComponent, this, 4);
      this.keyStoreProvider = new ScopedProvider(appComponent, this, 5);
      this.preferencesProvider = new ScopedProvider(appComponent, this, 6);
      this.cryptoProvider = new ScopedProvider(appComponent, this, 7);
      this.dataAccessProvider = new ScopedProvider(appComponent, this, 8);
      this.notificationProvider = new ScopedProvider(appComponent, this, 9);
      this.clockProvider = new ScopedProvider(appComponent, this, 10);
      this.viewModelProvider = new ScopedProvider(appComponent, this, 11);
      this.alarmProvider = new ScopedProvider(appComponent, this, 12);
      this.workerProvider = new ScopedProvider(appComponent, this, 13);
   }

   /**
    * The view-model classes this component builds, each with its provider; the activity's factory
    * looks a requested class up here.
    */
   public static final java.util.Set<Class<?>> viewModelClasses = java.util.Set.of(
      app.entry.EntryViewModel.class, app.pin.LockViewModel.class, app.scale.ScaleViewModel.class,
      app.colorpicker.ScaleListViewModel.class, app.pin.AppLockViewModel.class,
      app.lock.settings.SlotWindowViewModel.class, app.calendar.CalendarViewModel.class,
      app.pin2.PinLockViewModel.class, app.pin2.SettingsViewModel.class, app.chart.ChartViewModel.class,
      app.tagedit.TagEditViewModel.class, app.tag.TagViewModel.class,
      app.backup.BackupViewModel.class);

   public final Map<Class<?>, Provider<Object>> viewModelMap() {
      Map<Class<?>, Provider<Object>> map = new HashMap<>();
      map.put(app.entry.EntryViewModel.class, (Provider) this.settingsProvider);
      map.put(app.pin.LockViewModel.class, (Provider) this.preferencesProvider);
      map.put(app.backup.BackupViewModel.class, (Provider) this.databaseProvider);
      map.put(app.tagedit.TagEditViewModel.class, (Provider) this.alarmProvider);
      map.put(app.tag.TagViewModel.class, (Provider) this.workerProvider);
      map.put(app.chart.ChartViewModel.class, (Provider) this.scheduleProvider);
      map.put(app.pin2.PinLockViewModel.class, (Provider) this.repositoryProvider);
      map.put(app.calendar.CalendarViewModel.class, (Provider) this.storageProvider);
      map.put(app.pin2.SettingsViewModel.class, (Provider) this.viewModelProvider);
      map.put(app.lock.settings.SlotWindowViewModel.class, (Provider) this.cryptoProvider);
      map.put(app.scale.ScaleViewModel.class, (Provider) this.dataAccessProvider);
      map.put(app.colorpicker.ScaleListViewModel.class, (Provider) this.notificationProvider);
      map.put(app.pin.AppLockViewModel.class, (Provider) this.clockProvider);
      return Collections.unmodifiableMap(map);
   }
}
