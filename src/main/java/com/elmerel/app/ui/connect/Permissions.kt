package com.elmerel.app.ui.connect

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** What seeing and connecting to Bluetooth adapters needs on this Android version. */
val scanPermissions: Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

fun Context.hasAll(permissions: Array<String>): Boolean =
    permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
