/*
 * Holds an update's version code and name, APK URL, SHA-256 and notes.
 */
package com.elmerel.app.data

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val notes: String,
)
