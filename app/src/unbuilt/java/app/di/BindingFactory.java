/*
 * Builds view models on demand. Each instance holds a fixed index chosen by BindingRegistry, and
 * on get() it constructs the matching view model, pulling repositories, DAOs and security services
 * from AppComponent's providers. View models that need the registry's lifecycle value receive it
 * as their first argument. A new view model object is created on every call; whether its
 * dependencies are shared depends on AppComponent's providers.
 */
package app.di;

import app.backup.BackupSerializer;
import app.backup.CsvExporter;
import app.backup.EntryViewModel;
import app.backup.MediaStoreBackupWriter;
import app.backup2.BackupViewModel;
import app.calendar.CalendarViewModel;
import app.charts.ChartViewModel;
import app.data.EntryRepository;
import app.data.ExtraWindowRepository;
import app.data.ScaleDao;
import app.data.TagDao;
import app.datepicker.DatePickerViewModel;
import app.pin.AppLockViewModel;
import app.pin2.PinLockViewModel;
import app.pin.LockViewModel;
import app.pin2.SettingsViewModel;
import app.pin2.WindowEditViewModel;
import app.scale.ScaleEditViewModel;
import app.scale.ScaleListViewModel;
import app.tagedit.TagEditViewModel;
import app.tagedit.TagListViewModel;
import providers.InstanceProvider;
import scheduling.PromptScheduler;
import security.PinLockManager;
import security.PreferencesRepository;

public final class BindingFactory implements InstanceProvider {
    public final AppComponent component;
    public final BindingRegistry registry;
    /**
     * Selects the case in get(). BindingRegistry assigns 0 through 12, one per view model field,
     * and any other value makes get() throw AssertionError.
     */
    public final int index;

    public BindingFactory(AppComponent component, BindingRegistry registry, int index) {
        this.component = component;
        this.registry = registry;
        this.index = index;
    }

    @Override
    public final Object get() {
        BindingRegistry registry = this.registry;
        AppComponent component = this.component;
        AppComponent parent = component;

        // Example: the registry's chartViewModelProvider carries index 2, so get() returns a
        // ChartViewModel built from the entry repository, scale DAO, extra-window repository and
        // tag DAO, queried in that order.
        switch (index) {
            // Case 0 needs the most collaborators, six providers queried in argument order, so a
            // failure in any of them aborts before the backup view model exists.
            case 0: {
                return new BackupViewModel(
                        (BackupSerializer) parent.backupSerializerProvider.get(),
                        (CsvExporter) parent.csvExporterProvider.get(),
                        (MediaStoreBackupWriter) parent.mediaStoreBackupWriterProvider.get(),
                        (EntryViewModel) parent.entryViewModelProvider.get(),
                        (PinLockManager) parent.pinLockManagerProvider.get(),
                        (PreferencesRepository) parent.preferencesRepositoryProvider.get());
            }
            // Cases 1, 5 and 9 build three distinct lock-related view models that each take only
            // the PinLockManager.
            case 1: {
                return new LockViewModel((PinLockManager) parent.pinLockManagerProvider.get());
            }
            case 2: {
                return new ChartViewModel(
                        (EntryRepository) parent.entryRepositoryProvider.get(),
                        (ScaleDao) parent.scaleDaoProvider.get(),
                        (ExtraWindowRepository) parent.extraWindowRepositoryProvider.get(),
                        (TagDao) parent.tagDaoProvider.get());
            }
            // Cases 3, 6, 7 and 11 are the only ones that also pass registry.lifecycle, the value
            // BindingRegistry received when it was created.
            case 3: {
                return new DatePickerViewModel(
                        registry.lifecycle,
                        (ScaleDao) parent.scaleDaoProvider.get(),
                        (EntryRepository) parent.entryRepositoryProvider.get(),
                        (ExtraWindowRepository) parent.extraWindowRepositoryProvider.get(),
                        (TagDao) parent.tagDaoProvider.get());
            }
            case 4: {
                return new CalendarViewModel(
                        (EntryRepository) parent.entryRepositoryProvider.get(),
                        (ScaleDao) parent.scaleDaoProvider.get(),
                        (ExtraWindowRepository) parent.extraWindowRepositoryProvider.get(),
                        (TagDao) parent.tagDaoProvider.get());
            }
            case 5: {
                return new AppLockViewModel((PinLockManager) parent.pinLockManagerProvider.get());
            }
            case 6: {
                return new WindowEditViewModel(
                        registry.lifecycle,
                        (ExtraWindowRepository) parent.extraWindowRepositoryProvider.get(),
                        (PromptScheduler) parent.promptSchedulerProvider.get());
            }
            case 7: {
                return new ScaleEditViewModel(
                        registry.lifecycle,
                        (ScaleDao) parent.scaleDaoProvider.get());
            }
            case 8: {
                return new ScaleListViewModel((ScaleDao) parent.scaleDaoProvider.get());
            }
            case 9: {
                return new PinLockViewModel((PinLockManager) parent.pinLockManagerProvider.get());
            }
            case 10: {
                return new SettingsViewModel(
                        (ExtraWindowRepository) parent.extraWindowRepositoryProvider.get(),
                        (PreferencesRepository) parent.preferencesRepositoryProvider.get(),
                        (PinLockManager) parent.pinLockManagerProvider.get(),
                        (PromptScheduler) parent.promptSchedulerProvider.get());
            }
            case 11: {
                return new TagEditViewModel(
                        registry.lifecycle,
                        (TagDao) parent.tagDaoProvider.get());
            }
            case 12: {
                return new TagListViewModel((TagDao) parent.tagDaoProvider.get());
            }
            // Reached only when an index outside 0 to 12 was given to the constructor; the
            // offending index becomes the error's message.
            default: {
                throw new AssertionError(index);
            }
        }
    }
}
