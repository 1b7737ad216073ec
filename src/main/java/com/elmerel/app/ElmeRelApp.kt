package com.elmerel.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ElmeRelApp : Hilt_ElmeRelApp()
