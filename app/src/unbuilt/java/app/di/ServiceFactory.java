/*
 * Creates the application's long-lived services, choosing one by the index fixed at construction.
 * These include databases, the prompt scheduler, the PIN lock manager, encrypted lock preferences,
 * backup and export helpers, and the data-access objects. Cases that need other services fetch
 * them through AppComponent's providers or AppComponent.provideDatabase, so one get() call can
 * trigger the construction of others. Any Throwable, including checked keystore and security
 * exceptions from the encrypted-preferences case, is rethrown unchanged through rethrowUnchecked
 * even though get() declares no checked exceptions.
 */
package app.di;

import app.backup.BackupSerializer;
import app.backup.CsvExporter;
import app.backup.EntryViewModel;
import app.backup.MediaStoreBackupWriter;
import app.data.EntryRepository;
import app.data.ExtraWindowRepository;
import app.data.ScaleDao;
import app.data.TagDao;
import app.data.dao.AppDatabase;
import app.db.schema.DatabaseProvider;
import app.db.schema.DbMigrator;
import com.torrolin.elratro.data.db.ScheduleDatabase;
import scheduling.PromptScheduler;
import security.PinLockManager;
import security.PreferencesRepository;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.room.Room;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import checks.NullChecks;

import cipherconfig.CipherConfig;
import cipherconfig.KeyTypeConfig;

import handles.KeyHandle;

import keymanagers.KeyManagerSpec;
import keymanagers.PrimitiveFactory;
import keymanagers.Registrations;

import keys.SivKey;

import keysets.KeysetManagerBuilder;

import keystorage.ManagedKeyset;

import primitives.AuthenticatedCipher;
import primitives.CipherRegistry;
import primitives.DeterministicCipher;
import primitives.KeyTemplateLookup;

import providers.InstanceProvider;

import registration.RegistrationState;

import secureprefs.EncryptedPrefs;
import secureprefs.MasterKeySupport;

public final class ServiceFactory implements InstanceProvider {
    public final AppComponent component;
    /**
     * Picks the switch case in get(); values outside 0 to 15 end in AssertionError.
     */
    public final int index;

    public ServiceFactory(AppComponent component, int index) {
        this.component = component;
        this.index = index;
    }

    @Override
    public final Object get() {
        try {
            switch (index) {
                case 0 -> {
                    return new ServiceHolder(this);
                }
                case 1 -> {
                    // Cases that need a Context read the application context held by the context
                    // module and pass it through NullChecks.checkNotNull before using it.
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    AppDatabase appDatabase = AppComponent.provideDatabase(component);
                    return new PromptScheduler(context, appDatabase);
                }
                case 2 -> {
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    // Creates a Room database in the file schedule.db. Room's build() does not
                    // open the file; it is opened on first access.
                    ScheduleDatabase database = Room.databaseBuilder(context,
                            ScheduleDatabase.class, "schedule.db").build();
                    NullChecks.checkNotNull(database);
                    return database;
                }
                case 3 -> {
                    // Case 4 wraps whatever lockPreferencesProvider returns in a
                    // PreferencesRepository. This lock manager then takes that repository plus the
                    // schedule database, the database provider and the migrator, fetched in
                    // argument order.
                    return new PinLockManager(
                            (PreferencesRepository) component.preferencesRepositoryProvider.get(),
                            (ScheduleDatabase) component.scheduleDatabaseProvider.get(),
                            (DatabaseProvider) component.databaseProviderProvider.get(),
                            (DbMigrator) component.dbMigratorProvider.get());
                }
                case 4 -> {
                    return new PreferencesRepository((SharedPreferences) component.lockPreferencesProvider.get());
                }
                case 5 -> {
                    // Creates the AES-256 GCM master key in the Android keystore and opens the
                    // encrypted "lock_prefs" preferences with it.
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    context.getApplicationContext();
                    // Purpose 3 is PURPOSE_ENCRYPT (1) OR PURPOSE_DECRYPT (2), which is what the
                    // purposes check below expects. The alias is fixed, so a key already stored
                    // under it is reused rather than replaced.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
                            .setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
                    if (spec == null) {
                        throw new NullPointerException("KeyGenParameterSpec was null after build() check");
                    }
                    Object keyGenLock = MasterKeySupport.keyGenLock;
                    // The checks that follow accept only a 256-bit spec with GCM block mode,
                    // NoPadding and encrypt-plus-decrypt purposes. If user authentication is
                    // required, the validity duration must also be at least one second.
                    if (spec.getKeySize() != 256) {
                        throw new IllegalArgumentException(
                                "invalid key size, want 256 bits got " + spec.getKeySize() + " bits");
                    }
                    if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                        throw new IllegalArgumentException(
                                "invalid block mode, want GCM got " + Arrays.toString(spec.getBlockModes()));
                    }
                    if (spec.getPurposes() != 3) {
                        throw new IllegalArgumentException(
                                "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got "
                                        + spec.getPurposes());
                    }
                    if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                        throw new IllegalArgumentException("invalid padding mode, want NoPadding got "
                                + Arrays.toString(spec.getEncryptionPaddings()));
                    }
                    if (spec.isUserAuthenticationRequired()
                            && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                        throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                    }
                    // Runs under MasterKeySupport.keyGenLock so that two threads building this
                    // case at once cannot both find the alias missing and both generate a key.
                    synchronized (MasterKeySupport.keyGenLock) {
                        String alias = spec.getKeystoreAlias();
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // An AndroidKeyStore instance must be loaded before it is queried;
                        // containsAlias on an unloaded KeyStore throws KeyStoreException.
                        keyStore.load(null);
                        if (!keyStore.containsAlias(alias)) {
                            try {
                                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                keyGenerator.init(spec);
                                keyGenerator.generateKey();
                            } catch (ProviderException e) {
                                throw new GeneralSecurityException(e.getMessage(), e);
                            }
                        }
                    }
                    String keystoreAlias = spec.getKeystoreAlias();
                    int configRegistration = CipherConfig.registration;
                    // The cipher types and the SIV key manager are registered before the keysets
                    // below are built and asked for primitives. Key-manager registration is
                    // skipped while RegistrationState.skipRegistration is true.
                    CipherRegistry.register(KeyTypeConfig.defaultKeyType);
                    if (!RegistrationState.skipRegistration.get()) {
                        PrimitiveFactory[] factories = {new PrimitiveFactory(DeterministicCipher.class, 9)};
                        CipherRegistry.registerKeyManager(new KeyManagerSpec(SivKey.class, factories, 8), true);
                    }
                    Registrations.ensureInitialized();
                    Context applicationContext = context.getApplicationContext();
                    KeysetManagerBuilder keyBuilder = new KeysetManagerBuilder();
                    // Preference names are encrypted deterministically with AES256_SIV, so the
                    // same name always yields the same stored key and lookups can find it. Values
                    // use AES256_GCM instead.
                    keyBuilder.keyTemplate = KeyTemplateLookup.forName("AES256_SIV");
                    if (applicationContext == null) {
                        throw new IllegalArgumentException("need an Android context");
                    }
                    keyBuilder.context = applicationContext;
                    keyBuilder.keysetName = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
                    keyBuilder.prefFileName = "lock_prefs";
                    String keyUri = "android-keystore://" + keystoreAlias;
                    if (!keyUri.startsWith("android-keystore://")) {
                        throw new IllegalArgumentException("key URI must start with android-keystore://");
                    }
                    keyBuilder.masterKeyUri = keyUri;
                    ManagedKeyset keyKeyset = keyBuilder.build();
                    KeyHandle keyHandle;
                    synchronized (keyKeyset) {
                        keyHandle = keyKeyset.manager.getHandle();
                    }
                    KeysetManagerBuilder valueBuilder = new KeysetManagerBuilder();
                    valueBuilder.keyTemplate = KeyTemplateLookup.forName("AES256_GCM");
                    valueBuilder.context = applicationContext;
                    valueBuilder.keysetName = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
                    valueBuilder.prefFileName = "lock_prefs";
                    String valueUri = "android-keystore://" + keystoreAlias;
                    if (!valueUri.startsWith("android-keystore://")) {
                        throw new IllegalArgumentException("key URI must start with android-keystore://");
                    }
                    valueBuilder.masterKeyUri = valueUri;
                    ManagedKeyset valueKeyset = valueBuilder.build();
                    KeyHandle valueHandle;
                    synchronized (valueKeyset) {
                        valueHandle = valueKeyset.manager.getHandle();
                    }
                    // Primitives are taken from the handles only after both keysets exist. The
                    // EncryptedPrefs constructor takes the value cipher before the key cipher, the
                    // reverse of the order they are obtained here.
                    DeterministicCipher keyCipher = (DeterministicCipher) keyHandle.getPrimitive(DeterministicCipher.class);
                    AuthenticatedCipher valueCipher = (AuthenticatedCipher) valueHandle.getPrimitive(AuthenticatedCipher.class);
                    // Mode 0 is Context.MODE_PRIVATE, so the underlying preferences file belongs
                    // only to this app.
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("lock_prefs", 0);
                    return new EncryptedPrefs(sharedPreferences, valueCipher, keyCipher);
                }
                case 6 -> {
                    boolean loaded = DatabaseProvider.loaded;
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    return new DatabaseProvider(context);
                }
                case 7 -> {
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    return new DbMigrator(context,
                            (ScheduleDatabase) component.scheduleDatabaseProvider.get(),
                            (DatabaseProvider) component.databaseProviderProvider.get());
                }
                case 8 -> {
                    // Cases 1, 8, 9 and 14 take their AppDatabase from the static
                    // AppComponent.provideDatabase rather than from a provider field.
                    return new BackupSerializer(
                            (DatabaseProvider) component.databaseProviderProvider.get(),
                            AppComponent.provideDatabase(component));
                }
                case 9 -> {
                    return new CsvExporter(
                            (DatabaseProvider) component.databaseProviderProvider.get(),
                            AppComponent.provideDatabase(component));
                }
                case 10 -> {
                    Object lock = MediaStoreBackupWriter.lock;
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    return new MediaStoreBackupWriter(context);
                }
                case 11 -> {
                    Context context = component.contextModule.applicationContext;
                    NullChecks.checkNotNull(context);
                    return new EntryViewModel(context,
                            (ScheduleDatabase) component.scheduleDatabaseProvider.get(),
                            (DatabaseProvider) component.databaseProviderProvider.get(),
                            (BackupSerializer) component.backupSerializerProvider.get());
                }
                case 12 -> {
                    return new EntryRepository((DatabaseProvider) component.databaseProviderProvider.get());
                }
                case 13 -> {
                    return new ScaleDao((DatabaseProvider) component.databaseProviderProvider.get());
                }
                case 14 -> {
                    return new ExtraWindowRepository(
                            AppComponent.provideDatabase(component));
                }
                case 15 -> {
                    return new TagDao((DatabaseProvider) component.databaseProviderProvider.get());
                }
                default -> {
                    // Reached only when index is outside 0 to 15; the AssertionError is caught
                    // below and rethrown unchanged.
                    throw new AssertionError(index);
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked keystore exceptions pass through get(), which declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is without a
        // type check. The RuntimeException return type only lets callers write throw
        // rethrowUnchecked(...), so the compiler treats the branch as ending there.
        throw (T) thrown;
    }
}
