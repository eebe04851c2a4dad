package com.torrolin.elratro

import android.app.Application
import androidx.work.Configuration
import app.di.AppContainer
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * The application: owns the app-wide component that the activity and the workers draw from, and
 * lets WorkManager start on first use with the default configuration.
 */
class MoodJournalApp : Application(), Configuration.Provider {
    val container: AppContainer by lazy { AppContainer(ApplicationContextModule(this)) }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
