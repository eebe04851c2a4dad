/*
 * Context-available callback for MainActivity. Injection reaches the app-wide providers by casting
 * the activity's component to FeatureFlagsModule.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.security.LockRepository;
import app.security.PinLockManager;
import app.security.SecurityHelper;

import scheduling.PromptScheduler;

import com.torrolin.elratro.MainActivity;

/**
 * Runs once the activity's context is available: kind 0 injects the activity's dependencies.
 */
public final class ActivityMenuListener implements OnContextAvailableListener {
   public final int kind;
   public final MainActivity activity;

   public ActivityMenuListener(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context host) {
      switch(this.kind) {
         case 0: {
            MainActivity mainActivity = this.activity;
            // The injected flag limits injection to once per activity instance; a later callback
            // with kind 0 leaves the fields as they are.
            if (!mainActivity.injected) {
               mainActivity.injected = true;
               // The cast assumes component() returns a FeatureFlagsModule.
               AppContainer appGraph = ((FeatureFlagsModule)mainActivity.component()).appComponent;
               mainActivity.lockManager = (PinLockManager)appGraph.pinLockManager.get();
               mainActivity.lockRepository = (LockRepository)appGraph.lockRepository.get();
               mainActivity.scheduler = (PromptScheduler)appGraph.promptScheduler.get();
               mainActivity.screenCaptureGate = (SecurityHelper)appGraph.securityHelper.get();
            }
            return;
         }
      }
   }
}
