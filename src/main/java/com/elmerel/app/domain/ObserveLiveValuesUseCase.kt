/*
 * Returns the repository's live values StateFlow unchanged, adding no filtering or mapping.
 */
package com.elmerel.app.domain

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class ObserveLiveValuesUseCase @Inject constructor(private val repository: ObdRepository) {
    operator fun invoke(): StateFlow<List<LiveValue>> = repository.liveValues
}
