package com.torrolin.elratro

import androidx.compose.runtime.Composable
import app.di.MainScreenContent

/** The activity's whole UI: the lock gate inside the app theme. */
@Composable
fun ComposeApp(activity: MainActivity) {
    MainScreenContent(2, activity).Content()
}
