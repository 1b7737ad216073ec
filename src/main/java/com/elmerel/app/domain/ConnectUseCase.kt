/*
 * Forwards a connect request for a target straight to the repository.
 */
package com.elmerel.app.domain

import javax.inject.Inject

class ConnectUseCase @Inject constructor(private val repository: ObdRepository) {
    operator fun invoke(target: ConnectionTarget) = repository.connect(target)
}
