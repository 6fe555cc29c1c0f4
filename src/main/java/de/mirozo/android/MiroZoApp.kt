/*
 * Application class; its base owns the singleton component and injects the application.
 */
package de.mirozo.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MiroZoApp : Hilt_MiroZoApp()
