/*
 * Builds view models and a few helpers by numeric id for one ModuleScope. Each get call switches
 * on providerId, fetches shared services through AppContainer's provider fields, and for ids 3, 7,
 * 8 and 12 also passes the scope's SavedStateHandle. A new object is constructed on every call,
 * and ModuleScope creates one instance for each id from 0 to 13.
 */
package app.di;

import app.data.store.EntryRepository;
import app.data.store.PromptWindowRepository;
import app.data.store.ScaleRepository;
import app.data.store.TagRepository;

import app.backup.BackupViewModel;

import backup.ConfigImporter;
import backup.ConfigSerializer;
import backup.ContentSource;
import backup.MediaStoreWriter;
import backup.MoodConfigImporter;

import app.calendar.CalendarViewModel;

import app.chart.ChartViewModel;

import app.colorpicker.ScaleListViewModel;

import app.entry.EntryViewModel;

import app.lock.settings.SlotWindowViewModel;

import app.scale.ScaleViewModel;

import app.tag.TagViewModel;

import app.tagedit.TagEditViewModel;

import scheduling.PromptScheduler;

import app.pin.AppLockViewModel;
import app.pin2.PinLockViewModel;
import app.pin2.SettingsViewModel;
import app.pin.LockViewModel;

import app.security.LockRepository;
import app.security.PinLockManager;
import app.security.SecurityHelper;

import javax.inject.Provider;

public final class ScopedProvider implements Provider<Object> {
   public final ModuleScope moduleScope;
   public final AppContainer appComponent;
   /**
    * Ids 0 to 13 have a case below; any other id reaches the AssertionError at the end.
    */
   public final int providerId;

   public ScopedProvider(AppContainer appComponent, ModuleScope moduleScope, int providerId) {
      this.appComponent = appComponent;
      this.moduleScope = moduleScope;
      this.providerId = providerId;
   }

   @Override
   public final Object get() {
      // The scope is read so that the SavedStateHandle of the owning ModuleScope reaches the view
      // models that take one.
      ModuleScope scope = this.moduleScope;
      AppContainer component = this.appComponent;
      switch(this.providerId) {
         case 0:
            // Every dependency is fetched through its provider's get before construction, so this
            // case runs seven providers, covering all the import and export services plus the PIN
            // lock manager and the lock repository.
            return new BackupViewModel(
               (ConfigSerializer)component.configSerializer.get(),
               (ContentSource)component.contentSource.get(),
               (MediaStoreWriter)component.mediaStoreWriter.get(),
               (MoodConfigImporter)component.moodConfigImporter.get(),
               (ConfigImporter)component.configImporter.get(),
               (PinLockManager)component.pinLockManager.get(),
               (LockRepository)component.lockRepository.get()
            );
         case 1:
            return new PinLockViewModel((PinLockManager)component.pinLockManager.get());
         case 2:
            return new ChartViewModel(
               (EntryRepository)component.entries.get(),
               (ScaleRepository)component.scales.get(),
               (PromptWindowRepository)component.promptWindows.get(),
               (TagRepository)component.tags.get()
            );
         case 3:
            return new EntryViewModel(
               scope.savedStateHandle,
               (ScaleRepository)component.scales.get(),
               (EntryRepository)component.entries.get(),
               (PromptWindowRepository)component.promptWindows.get(),
               (TagRepository)component.tags.get()
            );
         case 4:
            return new CalendarViewModel(
               (EntryRepository)component.entries.get(),
               (ScaleRepository)component.scales.get(),
               (PromptWindowRepository)component.promptWindows.get(),
               (TagRepository)component.tags.get()
            );
         case 6:
            return new LockViewModel((PinLockManager)component.pinLockManager.get());
         case 7:
            return new SlotWindowViewModel(
               scope.savedStateHandle,
               (PromptWindowRepository)component.promptWindows.get(),
               (PromptScheduler)component.promptScheduler.get()
            );
         case 8:
            return new ScaleViewModel(scope.savedStateHandle, (ScaleRepository)component.scales.get());
         case 9:
            return new ScaleListViewModel((ScaleRepository)component.scales.get());
         case 10:
            return new AppLockViewModel((PinLockManager)component.pinLockManager.get());
         case 11:
            return new SettingsViewModel(
               (PromptWindowRepository)component.promptWindows.get(),
               (LockRepository)component.lockRepository.get(),
               (PinLockManager)component.pinLockManager.get(),
               (PromptScheduler)component.promptScheduler.get(),
               (SecurityHelper)component.securityHelper.get()
            );
         case 12:
            return new TagEditViewModel(scope.savedStateHandle, (TagRepository)component.tags.get());
         case 13:
            return new TagViewModel((TagRepository)component.tags.get());
      }

      // Unlike ServiceProvider.get there is no try here, so this error and any failure from a
      // dependency propagate directly with the id as the message.
      throw new AssertionError(this.providerId);
   }
}
