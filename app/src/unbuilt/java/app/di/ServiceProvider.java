/*
 * Parts of the generated app component's switching provider (app/di/ServiceProvider.java in the
 * build) that are not in the build yet: the settings and theme stores (ids 3, 4), the backup services
 * (ids 11-16), and the inlined security-crypto/Tink code of id 7 (a library copy; the build calls
 * EncryptedSharedPreferences instead).
 */
package app.di;


import checks.NullChecks;

import daead.DaeadConfig;
import daead.DaeadWrapper;

import handles.KeyHandle;

import inject.InstanceProvider;

import keymanager.KeyTypeManager;
import keymanager.PrimitiveFactory;
import keymanager.RegistryInit;

import keys.AeadCipher;
import keys.DeterministicCipher;
import keys.KeyRegistry;
import keys.TemplateLookup;

import keyset.KeysetStore;

import policy.RegistrationPolicy;

import proto.SivKey;

import securestore.EncryptedPrefs;
import securestore.KeyGenLock;

import support.KeysetBuilder;

            switch(this.providerId) {
            case 3: {
               Context ctx3 = component.contextModule.context;
               NullChecks.checkNotNull(ctx3);
               return new SettingsStore(ctx3);
            }
            case 4: {
               Context ctx4 = component.contextModule.context;
               NullChecks.checkNotNull(ctx4);
               return new ThemeStore(ctx4);
            }
            case 7: {
               // Creates the keystore master key when it is missing, then opens the encrypted "lock_prefs" store.
               Context ctx5 = component.contextModule.context;
               NullChecks.checkNotNull(ctx5);
               ctx5.getApplicationContext();
               // The purposes value 3 is the one the check below demands, and the block mode,
               // padding and 256-bit size are set to exactly what the following checks expect.
               android.security.keystore.KeyGenParameterSpec.Builder builder = new android.security.keystore.KeyGenParameterSpec.Builder(
                  "_androidx_security_master_key_",
                  3
               );
               builder.setBlockModes("GCM");
               builder.setEncryptionPaddings("NoPadding");
               builder.setKeySize(256);
               KeyGenParameterSpec spec2 = builder.build();
               if (spec2 == null) {
                  throw new NullPointerException("KeyGenParameterSpec was null after build() check");
               }

               Object keyLock = KeyGenLock.lock;
               // These checks compare the built spec with the fixed requirements, and each
               // mismatch throws IllegalArgumentException with the wanted and actual values; a
               // 128-bit size, for example, gives "want 256 bits got 128 bits".
               if (spec2.getKeySize() != 256) {
                  String message = "invalid key size, want 256 bits got " + spec2.getKeySize() + " bits";
                  throw new IllegalArgumentException(message);
               }

               // Arrays.equals compares length and order, so a spec that lists GCM plus another
               // mode fails.
               if (!Arrays.equals(spec2.getBlockModes(), new String[]{"GCM"})) {
                  String message = "invalid block mode, want GCM got " + Arrays.toString(spec2.getBlockModes());
                  throw new IllegalArgumentException(message);
               }

               if (spec2.getPurposes() != 3) {
                  String message = "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec2.getPurposes();
                  throw new IllegalArgumentException(message);
               }

               if (!Arrays.equals(spec2.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                  String message = "invalid padding mode, want NoPadding got " + Arrays.toString(spec2.getEncryptionPaddings());
                  throw new IllegalArgumentException(message);
               }

               // Only specs that require user authentication are checked; a validity of 0 seconds
               // or less is rejected, since per the message per-operation authentication is not
               // supported.
               if (spec2.isUserAuthenticationRequired() && spec2.getUserAuthenticationValidityDurationSeconds() < 1) {
                  throw new IllegalArgumentException(
                     "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)"
                  );
               }

               // Holding KeyGenLock.lock turns the alias check and the key generation into one
               // step, so two threads in this process cannot both find the alias missing and each
               // generate a key.
               synchronized (KeyGenLock.lock) {
                  String key = spec2.getKeystoreAlias();
                  KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                  // A java.security.KeyStore must be loaded before it is queried; without this,
                  // containsAlias throws KeyStoreException.
                  keyStore.load(null);
                  // A key that already exists under the alias is reused rather than regenerated,
                  // so data encrypted earlier stays readable. Generation happens only when the
                  // alias is absent.
                  if (!keyStore.containsAlias(key)) {
                     try {
                        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                        generator.init(spec2);
                        generator.generateKey();
                     } catch (ProviderException ex) {
                        // ProviderException is unchecked; wrapping it gives key-creation failures
                        // one checked type, which the outer catch passes on unchanged.
                        throw new GeneralSecurityException(ex.getMessage(), ex);
                     }
                  }
               }

               String keystoreAlias = spec2.getKeystoreAlias();
               int configState = DaeadConfig.state;
               // Registers the wrapper and, unless RegistrationPolicy.restricted is set, a SivKey
               // manager that produces DeterministicCipher, then runs RegistryInit.init. All of
               // this happens before the keysets are built and their primitives are requested
               // below.
               KeyRegistry.registerWrapper(DaeadWrapper.INSTANCE);
               if (!RegistrationPolicy.restricted.get()) {
                  PrimitiveFactory[] factories = {new PrimitiveFactory(DeterministicCipher.class, 9)};
                  KeyRegistry.registerKeyManager(new KeyTypeManager(SivKey.class, factories, 8), true);
               }
               RegistryInit.init();
               Context appContext = ctx5.getApplicationContext();

               // The key-name keyset uses AES256_SIV and is read back as a DeterministicCipher, so
               // the same preference name encrypts to the same stored name each time and lookups
               // by name keep working.
               KeysetBuilder keyBuilder = new KeysetBuilder();
               keyBuilder.keyTemplate = TemplateLookup.get("AES256_SIV");
               if (appContext == null) {
                  throw new IllegalArgumentException("need an Android context");
               }
               keyBuilder.context = appContext;
               keyBuilder.keysetName = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
               keyBuilder.prefFileName = "lock_prefs";
               String keyUri = "android-keystore://" + keystoreAlias;
               if (!keyUri.startsWith("android-keystore://")) {
                  throw new IllegalArgumentException("key URI must start with android-keystore://");
               }
               keyBuilder.masterKeyUri = keyUri;
               KeysetStore keyStoreEntry = keyBuilder.build();
               KeyHandle keyHandle;
               // The handle is read while holding the store's monitor, so it does not interleave
               // with other code that synchronizes on the same KeysetStore.
               synchronized (keyStoreEntry) {
                  keyHandle = keyStoreEntry.manager.handle();
               }

               // The value keyset uses AES256_GCM and lives in the same lock_prefs file under a
               // different keyset name, so both keysets sit side by side with the data they
               // protect.
               KeysetBuilder valueBuilder = new KeysetBuilder();
               valueBuilder.keyTemplate = TemplateLookup.get("AES256_GCM");
               valueBuilder.context = appContext;
               valueBuilder.keysetName = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
               valueBuilder.prefFileName = "lock_prefs";
               String valueUri = "android-keystore://" + keystoreAlias;
               if (!valueUri.startsWith("android-keystore://")) {
                  throw new IllegalArgumentException("key URI must start with android-keystore://");
               }
               valueBuilder.masterKeyUri = valueUri;
               KeysetStore valueStoreEntry = valueBuilder.build();
               KeyHandle valueHandle;
               synchronized (valueStoreEntry) {
                  valueHandle = valueStoreEntry.manager.handle();
               }

               // The ciphers go to EncryptedPrefs as value cipher, then key cipher, along with the
               // lock_prefs SharedPreferences opened with mode 0, which is private to the app.
               DeterministicCipher keyCipher = (DeterministicCipher) keyHandle.primitive(DeterministicCipher.class);
               AeadCipher valueCipher = (AeadCipher) valueHandle.primitive(AeadCipher.class);
               SharedPreferences sharedPreferences = appContext.getSharedPreferences("lock_prefs", 0);
               return new EncryptedPrefs(sharedPreferences, valueCipher, keyCipher);
            }
            }
