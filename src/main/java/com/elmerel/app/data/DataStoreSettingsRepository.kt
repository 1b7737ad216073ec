/*
 * Persists the last connection target and the auto-reconnect flag in a preferences store and
 * exposes both as flows. `setLastTarget` writes a type tag plus the fields for that kind of
 * target, and `lastTarget` rebuilds a target from the same keys whenever stored preferences
 * change.
 */
package com.elmerel.app.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.app.domain.SettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class DataStoreSettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) : SettingsRepository {

    /**
     * Yields null when no type is saved, the type is unrecognised, or a required field is missing;
     * for example, type "wifi" with a host but no port gives null.
     */
    override val lastTarget: Flow<ConnectionTarget?> =
        context.settingsStore.data.map { prefs ->
            when (prefs[TARGET_TYPE]) {
                TYPE_BLUETOOTH -> {
                    val address = prefs[TARGET_ADDRESS] ?: return@map null
                    // A missing name falls back to "OBD adapter", so a Bluetooth target needs only
                    // its address.
                    ConnectionTarget.Bluetooth(address, prefs[TARGET_NAME] ?: "OBD adapter")
                }
                TYPE_WIFI -> {
                    val host = prefs[TARGET_ADDRESS] ?: return@map null
                    val port = prefs[TARGET_PORT] ?: return@map null
                    ConnectionTarget.Wifi(host, port)
                }
                else -> null
            }
        }

    override val autoReconnect: Flow<Boolean> =
        context.settingsStore.data.map { it[AUTO_RECONNECT] ?: true }

    override suspend fun setLastTarget(target: ConnectionTarget) {
        // TARGET_ADDRESS holds either a Bluetooth address or a Wi-Fi host, and TARGET_TYPE tells
        // the reader which. Keys left over from the other kind stay stored but are ignored on
        // read.
        context.settingsStore.edit { prefs ->
            when (target) {
                is ConnectionTarget.Bluetooth -> {
                    prefs[TARGET_TYPE] = TYPE_BLUETOOTH
                    prefs[TARGET_ADDRESS] = target.address
                    prefs[TARGET_NAME] = target.name
                }
                is ConnectionTarget.Wifi -> {
                    prefs[TARGET_TYPE] = TYPE_WIFI
                    prefs[TARGET_ADDRESS] = target.host
                    prefs[TARGET_PORT] = target.port
                }
                // Demo is never a remembered target.
                ConnectionTarget.Demo -> Unit
            }
        }
    }

    override suspend fun setAutoReconnect(enabled: Boolean) {
        context.settingsStore.edit { it[AUTO_RECONNECT] = enabled }
    }

    private companion object {
        /**
         * These are the stored TARGET_TYPE values that `lastTarget` matches, so changing them
         * makes previously saved targets read as null.
         */
        const val TYPE_BLUETOOTH = "bluetooth"
        const val TYPE_WIFI = "wifi"

        val TARGET_TYPE = stringPreferencesKey("target_type")
        val TARGET_ADDRESS = stringPreferencesKey("target_address")
        val TARGET_NAME = stringPreferencesKey("target_name")
        val TARGET_PORT = intPreferencesKey("target_port")
        val AUTO_RECONNECT = booleanPreferencesKey("auto_reconnect")
    }
}
