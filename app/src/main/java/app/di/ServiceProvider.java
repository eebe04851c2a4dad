/*
 * Builds the app-wide services one id at a time: get switches on providerId, reads the context or
 * other services through AppContainer's provider fields, and returns a newly built object.
 * Services reach each other only through those fields; id 5, for example, fetches five of them
 * before building a PinLockManager, and ids 14 and 16 assemble importers from the same reader,
 * serializer and database providers. Id 7 makes sure a keystore master key exists, builds two
 * keysets and returns an encrypted preferences store. Every failure, checked or not, leaves get
 * unchanged through sneakyThrow.
 */
package app.di;

import backup.BackupFileReader;
import backup.ConfigImporter;
import backup.ConfigSerializer;
import backup.ContentSource;
import backup.MediaStoreWriter;
import backup.MoodConfigImporter;

import app.database.DatabaseMigrator;
import app.database.MoodDatabaseProvider;
import app.database.dao.PromptDao2;

import app.security.LockRepository;
import app.security.PinLockManager;
import app.security.SecurityHelper;

import app.data.store.EntryRepository;
import app.data.store.PromptWindowRepository;
import app.data.store.ScaleRepository;
import app.data.store.TagRepository;

import scheduling.PromptScheduler;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.torrolin.elratro.data.db.ScheduleDatabase;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import security.LockPrefsKt;

public final class ServiceProvider implements Provider<Object> {
   public final AppContainer appComponent;
   /**
    * Fixed per instance; ids 0 to 20 have a case, and any other value reaches the AssertionError
    * after the switch.
    */
   public final int providerId;

   public ServiceProvider(AppContainer appComponent, int providerId) {
      this.appComponent = appComponent;
      this.providerId = providerId;
   }

   @Override
   public final Object get() {
      // get has no throws clause, yet loading the keystore, generating keys and building keysets
      // can throw checked exceptions; wrapping the whole switch lets them escape through
      // sneakyThrow.
      try {
         AppContainer component = this.appComponent;
         switch(this.providerId) {
            case 0:
               // The holder keeps a reference to this provider, so calling get on holder.provider
               // runs id 0 again and returns another holder.
               return new ProviderHolder(this);
            case 1: {
               Context ctx1 = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               Preconditions.checkNotNullFromProvides(ctx1);
               // The DAO comes from the static AppContainer.getScheduleDao, which ids 11, 12 and 19
               // also use, not from a provider field.
               PromptDao2 dao = AppContainer.getScheduleDao(component);
               return new PromptScheduler(ctx1, dao);
            }
            case 2: {
               Context ctx2 = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               Preconditions.checkNotNullFromProvides(ctx2);

               // Room opens schedule.db on first access, not inside build().
               ScheduleDatabase scheduleDatabase = (ScheduleDatabase) Room.databaseBuilder(
                  ctx2, ScheduleDatabase.class, "schedule.db").build();
               Preconditions.checkNotNullFromProvides(scheduleDatabase);
               return scheduleDatabase;
            }
            case 5: {
               // Each cast assumes AppContainer wires the named field to a provider of that type;
               // a mismatch shows up here as a ClassCastException and is rethrown unchanged.
               LockRepository store = (LockRepository)component.lockRepository.get();
               ScheduleDatabase database = (ScheduleDatabase)component.database.get();
               MoodDatabaseProvider moodDatabase = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               DatabaseMigrator migrator = (DatabaseMigrator)component.databaseMigrator.get();
               SecurityHelper securityHelper = (SecurityHelper)component.securityHelper.get();
               return new PinLockManager(store, database, moodDatabase, migrator, securityHelper);
            }
            case 6: {
               return new LockRepository((SharedPreferences)component.lockPrefs.get());
            }
            case 7: {
               // Creates the keystore master key when it is missing, then opens the encrypted "lock_prefs" store.
               Context ctx5 = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               return LockPrefsKt.openLockPrefs(ctx5);
            }
            case 8: {
               boolean nativeLibLoaded = MoodDatabaseProvider.nativeLibLoaded;
               Context ctx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               Preconditions.checkNotNullFromProvides(ctx);
               return new MoodDatabaseProvider(ctx);
            }
            case 9: {
               Context ctx6 = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               Preconditions.checkNotNullFromProvides(ctx6);
               ScheduleDatabase db6 = (ScheduleDatabase)component.database.get();
               MoodDatabaseProvider repo = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               return new DatabaseMigrator(ctx6, db6, repo);
            }
            case 10: {
               return new SecurityHelper();
            }
            case 11: {
               MoodDatabaseProvider dbHelper = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               PromptDao2 dao = AppContainer.getScheduleDao(component);
               return new ConfigSerializer(dbHelper, dao);
            }
            case 12: {
               MoodDatabaseProvider helper = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               PromptDao2 dao7 = AppContainer.getScheduleDao(component);
               return new ContentSource(helper, dao7);
            }
            case 13: {
               Object writerLock = MediaStoreWriter.lock;
               Context ctx7 = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               Preconditions.checkNotNullFromProvides(ctx7);
               return new MediaStoreWriter(ctx7);
            }
            case 14: {
               // Ids 14 and 16 draw the reader, the serializer and both database layers from the
               // same provider fields; id 16 also takes the PromptScheduler from the promptScheduler
               // field.
               BackupFileReader fileReader = (BackupFileReader)component.backupFileReader.get();
               ScheduleDatabase db8 = (ScheduleDatabase)component.database.get();
               MoodDatabaseProvider repo8 = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               ConfigSerializer parser = (ConfigSerializer)component.configSerializer.get();
               return new MoodConfigImporter(fileReader, db8, repo8, parser);
            }
            case 15: {
               Context ctx8 = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
               Preconditions.checkNotNullFromProvides(ctx8);
               return new BackupFileReader(ctx8);
            }
            case 16: {
               BackupFileReader reader = (BackupFileReader)component.backupFileReader.get();
               ConfigSerializer parser9 = (ConfigSerializer)component.configSerializer.get();
               MoodDatabaseProvider dbHelper9 = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               ScheduleDatabase db9 = (ScheduleDatabase)component.database.get();
               PromptScheduler scheduler = (PromptScheduler)component.promptScheduler.get();
               return new ConfigImporter(reader, parser9, dbHelper9, db9, scheduler);
            }
            case 17: {
               MoodDatabaseProvider repo4 = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               return new EntryRepository(repo4);
            }
            case 18: {
               MoodDatabaseProvider repo5 = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               return new ScaleRepository(repo5);
            }
            case 19: {
               PromptDao2 promptDao = AppContainer.getScheduleDao(component);
               return new PromptWindowRepository(promptDao);
            }
            case 20: {
               MoodDatabaseProvider repo6 = (MoodDatabaseProvider)component.moodDatabaseProvider.get();
               return new TagRepository(repo6);
            }
         }

         // Reached only for ids outside 0 to 20, with the id as the error message; because it is
         // thrown inside the try, it also leaves through sneakyThrow unchanged.
         int id = this.providerId;
         throw new AssertionError(id);
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw in front only tells the compiler that get ends
         // here.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions from the keystore and keyset calls without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic casts are erased, so no check runs here and the original Throwable propagates with
      // its own type and stack trace.
      throw (T) thrown;
   }
}
