/*
 * Models the update banner's four states; every state except None carries the UpdateInfo it
 * describes, and Downloading also carries progress.
 */
package com.elmerel.app.ui.update

import com.elmerel.app.data.UpdateInfo

/** What the update banner shows. */
sealed interface UpdateUiState {
    data object None : UpdateUiState
    data class Available(val info: UpdateInfo) : UpdateUiState
    data class Downloading(val info: UpdateInfo, val progress: Float) : UpdateUiState
    data class Failed(val info: UpdateInfo, val message: String) : UpdateUiState
}
