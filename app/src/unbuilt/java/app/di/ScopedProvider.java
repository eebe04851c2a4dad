/*
 * The view models of the generated view-model switching provider (app/di/ScopedProvider.java in the
 * build) whose classes are not in the build yet.
 */
package app.di;

import backup.ConfigImporter;
import backup.ConfigSerializer;
import backup.ContentSource;
import backup.MediaStoreWriter;
import backup.MoodConfigImporter;

import app.backup.BackupViewModel;

import app.security.LockRepository;
import app.security.PinLockManager;
import app.security.SecurityHelper;

import app.entry.EntryViewModel;


import app.lock.settings.SettingsRepository;

import app.labels.LabelEditorViewModel;
import app.labels.LabelSaveViewModel;



import app.data.store.EntryRepository;
import app.data.store.PromptWindowRepository;
import app.data.store.ScaleRepository;
import app.data.store.TagRepository;

import app.prefs.SettingsStore;

import app.reminders.PromptScheduler;

import inject.InstanceProvider;

      switch(this.providerId) {
         case 5:
            // The SettingsStore comes from the field named settingsStore; the cast ties that
            // field to SettingsStore.
            return new SettingsRepository((SettingsStore)component.settingsStore.get());
      }
