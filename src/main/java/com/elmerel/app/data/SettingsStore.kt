/*
 * Exposes the app's Preferences DataStore, named settings, as a Context extension property.
 */
package com.elmerel.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
