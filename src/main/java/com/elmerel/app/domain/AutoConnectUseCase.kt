package com.elmerel.app.domain

import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Reconnects to the last-used target if the user enabled auto-reconnect.
 * Does nothing unless the repository is disconnected.
 */
class AutoConnectUseCase @Inject constructor(
    private val repository: ObdRepository,
    private val settings: SettingsRepository,
) {
    suspend operator fun invoke() {
        // Skips if connecting or connected. The check and connect are not atomic.
        if (repository.connectionState.value != ConnectionState.Disconnected) return
        // first() reads each setting once rather than observing changes.
        if (!settings.autoReconnect.first()) return
        val target = settings.lastTarget.first() ?: return
        repository.connect(target)
    }
}
