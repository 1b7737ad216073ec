/*
 * Declares stored preferences as flows to observe and suspend setters to change them.
 */
package com.elmerel.app.domain

import kotlinx.coroutines.flow.Flow

/** User preferences. */
interface SettingsRepository {
    val lastTarget: Flow<ConnectionTarget?>
    val autoReconnect: Flow<Boolean>

    suspend fun setLastTarget(target: ConnectionTarget)
    suspend fun setAutoReconnect(enabled: Boolean)
}
