/*
 * Forwards a disconnect request to the injected repository with no extra logic.
 */
package com.elmerel.app.domain

import javax.inject.Inject

class DisconnectUseCase @Inject constructor(private val repository: ObdRepository) {
    operator fun invoke() = repository.disconnect()
}
