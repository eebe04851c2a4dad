/*
 * Per-view-model scope that stores the SavedStateHandle it was created with and builds one
 * ScopedProvider for each id from 0 to 13, each pointing back at this scope so view models can
 * receive that handle. Each field is named for the view model that its id builds (id 5 builds none).
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds only final fields, all set in the constructor, so a scope's handle and its fourteen
 * providers never change once built; a different SavedStateHandle needs a new ModuleScope.
 */
public final class ModuleScope implements GeneratedComponent {
   /**
    * Each provider gets its own id, and viewModelMap hands out these same field instances rather
    * than new providers, so every lookup through one scope reaches the same provider objects.
    */
   public final ScopedProvider backupViewModelProvider;
   public final ScopedProvider pinLockViewModelProvider;
   public final ScopedProvider chartViewModelProvider;
   public final ScopedProvider entryViewModelProvider;
   public final ScopedProvider calendarViewModelProvider;
   public final ScopedProvider keyStoreProvider;
   public final ScopedProvider lockViewModelProvider;
   public final ScopedProvider slotWindowViewModelProvider;
   public final ScopedProvider scaleViewModelProvider;
   public final ScopedProvider scaleListViewModelProvider;
   public final ScopedProvider appLockViewModelProvider;
   public final ScopedProvider settingsViewModelProvider;
   public final ScopedProvider tagEditViewModelProvider;
   public final ScopedProvider tagViewModelProvider;
   public final SavedStateHandle savedStateHandle;

   /**
    * Every provider receives appComponent and this scope, so the integer passed is the only thing
    * that tells them apart; ids must stay unique and keep matching the field they are stored in.
    */
   public ModuleScope(AppContainer appComponent, ScopedComponent scopeComponent, SavedStateHandle savedStateHandle) {
      // savedStateHandle is assigned before the providers are created; the providers read it from this
      // scope on each get, not at construction.
      this.savedStateHandle = savedStateHandle;
      this.backupViewModelProvider = new ScopedProvider(appComponent, this, 0);
      this.pinLockViewModelProvider = new ScopedProvider(appComponent, this, 1);
      this.chartViewModelProvider = new ScopedProvider(appComponent, this, 2);
      this.entryViewModelProvider = new ScopedProvider(appComponent, this, 3);
      this.calendarViewModelProvider = new ScopedProvider(appComponent, this, 4);
      // Id 5 is built like the rest but has no entry in viewModelMap, so a class lookup through
      // that map can never return this provider.
      this.keyStoreProvider = new ScopedProvider(appComponent, this, 5);
      this.lockViewModelProvider = new ScopedProvider(appComponent, this, 6);
      this.slotWindowViewModelProvider = new ScopedProvider(appComponent, this, 7);
      this.scaleViewModelProvider = new ScopedProvider(appComponent, this, 8);
      this.scaleListViewModelProvider = new ScopedProvider(appComponent, this, 9);
      this.appLockViewModelProvider = new ScopedProvider(appComponent, this, 10);
      this.settingsViewModelProvider = new ScopedProvider(appComponent, this, 11);
      this.tagEditViewModelProvider = new ScopedProvider(appComponent, this, 12);
      this.tagViewModelProvider = new ScopedProvider(appComponent, this, 13);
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

   /**
    * Builds a new HashMap on every call and returns it wrapped read-only. For example, looking up
    * app.tag.TagViewModel.class yields tagViewModelProvider, built with id 13, while get with a
    * class that has no entry returns null.
    */
   public final Map<Class<?>, Provider<Object>> viewModelMap() {
      Map<Class<?>, Provider<Object>> map = new HashMap<>();
      // The thirteen keys are exactly the classes in viewModelClasses and are all distinct, so no
      // put replaces another; that set and these lines must be kept in step. The raw Provider cast
      // lets each field be stored under the Provider<Object> value type.
      map.put(app.entry.EntryViewModel.class, (Provider) this.entryViewModelProvider);
      map.put(app.pin.LockViewModel.class, (Provider) this.lockViewModelProvider);
      map.put(app.backup.BackupViewModel.class, (Provider) this.backupViewModelProvider);
      map.put(app.tagedit.TagEditViewModel.class, (Provider) this.tagEditViewModelProvider);
      map.put(app.tag.TagViewModel.class, (Provider) this.tagViewModelProvider);
      map.put(app.chart.ChartViewModel.class, (Provider) this.chartViewModelProvider);
      map.put(app.pin2.PinLockViewModel.class, (Provider) this.pinLockViewModelProvider);
      map.put(app.calendar.CalendarViewModel.class, (Provider) this.calendarViewModelProvider);
      map.put(app.pin2.SettingsViewModel.class, (Provider) this.settingsViewModelProvider);
      map.put(app.lock.settings.SlotWindowViewModel.class, (Provider) this.slotWindowViewModelProvider);
      map.put(app.scale.ScaleViewModel.class, (Provider) this.scaleViewModelProvider);
      map.put(app.colorpicker.ScaleListViewModel.class, (Provider) this.scaleListViewModelProvider);
      map.put(app.pin.AppLockViewModel.class, (Provider) this.appLockViewModelProvider);
      // The backing HashMap is local, so only the read-only view escapes; put or remove on the
      // returned map throws UnsupportedOperationException.
      return Collections.unmodifiableMap(map);
   }
}
