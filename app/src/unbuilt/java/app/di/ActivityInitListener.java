/*
 * Fills a MainActivity's lock manager, preferences repository and prompt scheduler once its host
 * context becomes available. Each one is fetched from the application component, which is reached
 * through the activity's generated component.
 */
package app.di;

import contexts.ContextAvailableListener;

import host.HostContext;

import scheduling.PromptScheduler;

import security.PinLockManager;
import security.PreferencesRepository;

import com.torrolin.elratro.MainActivity;

public final class ActivityInitListener implements ContextAvailableListener {
    public final MainActivity activity;

    public ActivityInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(HostContext context) {
        MainActivity activity = this.activity;
        // Because the flag is set before the assignments, later context callbacks skip this block,
        // so the three fields are filled at most once per activity instance.
        if (!activity.initialized) {
            activity.initialized = true;

            FlagsModule bridge = (FlagsModule) activity.generatedComponent();
            AppComponent parent = bridge.component;

            activity.lockManager = (PinLockManager) parent.pinLockManagerProvider.get();
            activity.appState = (PreferencesRepository) parent.preferencesRepositoryProvider.get();
            activity.scheduler = (PromptScheduler) parent.promptSchedulerProvider.get();
        }
    }
}
