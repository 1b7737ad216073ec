/*
 * Returns the repository's connection StateFlow unchanged, so collectors get its current state
 * first.
 */
package com.elmerel.app.domain

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class ObserveConnectionUseCase @Inject constructor(private val repository: ObdRepository) {
    operator fun invoke(): StateFlow<ConnectionState> = repository.connectionState
}
