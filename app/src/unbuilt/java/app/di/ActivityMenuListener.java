/*
 * Context-available callback for MainActivity. Injection reaches the app-wide providers by casting
 * the activity's component to FeatureFlagsModule. The delegate path installs the view factory,
 * consumes the restored appcompat state, and then calls onCreate on the delegate.
 */
package app.di;

import app.security.LockRepository;
import app.security.PinLockManager;
import app.security.SecurityHelper;

import app.prefs.ThemeStore;

import app.reminders.PromptScheduler;

import com.torrolin.elratro.MainActivity;

import compat.CompatDelegate;

import contextaware.ContextListener;

import host.BaseActivity;

import savedstate.StateRegistry;

/**
 * Runs once the activity's context is available: kind 0 injects the activity's dependencies,
 * any other kind prepares the compat delegate.
 */
public final class ActivityMenuListener implements ContextListener {
   public final int kind;
   public final MainActivity activity;

   public ActivityMenuListener(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onAvailable(BaseActivity host) {
      switch(this.kind) {
         case 0: {
            MainActivity mainActivity = this.activity;
            // The injected flag limits injection to once per activity instance; a later callback
            // with kind 0 leaves the fields as they are.
            if (!mainActivity.injected) {
               mainActivity.injected = true;
               // The cast assumes component() returns a FeatureFlagsModule; any other
               // MainActivityInjector fails here with ClassCastException.
               AppComponent appGraph = ((FeatureFlagsModule)(MainActivityInjector)mainActivity.component()).appComponent;
               mainActivity.pinLockManager = (PinLockManager)appGraph.clock.get();
               mainActivity.lockRepository = (LockRepository)appGraph.noteRepository.get();
               mainActivity.promptScheduler = (PromptScheduler)appGraph.preferences.get();
               // themeStore is read from the field named entryRepository, and the cast requires
               // that provider to yield a ThemeStore.
               mainActivity.themeStore = (ThemeStore)appGraph.entryRepository.get();
               mainActivity.securityHelper = (SecurityHelper)appGraph.exportRepository.get();
            }
            return;
         }
      }

      // Any kind other than 0 falls through to this path.
      MainActivity mainActivity = this.activity;
      CompatDelegate menuHost = mainActivity.delegate();
      menuHost.installViewFactory();

      // Consume the restored appcompat state before the delegate is created.
      ((StateRegistry) mainActivity.savedStateController.registry).consumeRestoredState("androidx:appcompat");
      menuHost.onCreate();
   }
}
