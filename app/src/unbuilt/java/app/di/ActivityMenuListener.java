/*
 * Parts of the activity's context-available callback (app/di/ActivityMenuListener.java in the build)
 * not in the build: the theme store injection (its class does not exist yet) and the AppCompat
 * delegate set-up of the other kinds (library code; MainActivity is a FragmentActivity).
 */
package app.di;

import app.prefs.ThemeStore;

import compat.CompatDelegate;

import host.BaseActivity;

import savedstate.StateRegistry;

               // themeStore is read from the field named themeStore, and the cast requires
               // that provider to yield a ThemeStore.
               mainActivity.themeStore = (ThemeStore)appGraph.themeStore.get();

      // Any kind other than 0 falls through to this path.
      MainActivity mainActivity = this.activity;
      CompatDelegate menuHost = mainActivity.delegate();
      menuHost.installViewFactory();

      // Consume the restored appcompat state before the delegate is created.
      ((StateRegistry) mainActivity.savedStateController.registry).consumeRestoredState("androidx:appcompat");
      menuHost.onCreate();
