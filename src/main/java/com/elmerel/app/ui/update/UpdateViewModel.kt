/*
 * Turns update lookups and downloads into one StateFlow that the banner observes. The init block
 * sets Available only when findUpdate returns a non-null result. startDownload goes through
 * Downloading with progress updates, then None before install, or Failed on an IOException.
 * dismiss cancels the stored download job and resets the state to None.
 */
package com.elmerel.app.ui.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elmerel.app.data.AppUpdater
import com.elmerel.app.data.UpdateInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the in-app update banner. On creation it asks [AppUpdater] for an
 * update; if there is one the state becomes [UpdateUiState.Available].
 */
@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val updater: AppUpdater,
) : ViewModel() {

    private val _state = MutableStateFlow<UpdateUiState>(UpdateUiState.None)
    val state: StateFlow<UpdateUiState> = _state.asStateFlow()

    /**
     * Only the most recent startDownload job is kept here, and that is the one dismiss cancels.
     */
    private var download: Job? = null

    init {
        viewModelScope.launch {
            val info = try {
                updater.findUpdate()
            } catch (e: IOException) {
                // A lookup that throws IOException is treated as no update, so the state stays
                // None.
                null
            }
            if (info != null) _state.value = UpdateUiState.Available(info)
        }
    }

    /** Download the APK for [info] and hand it to the system installer. */
    fun startDownload(info: UpdateInfo) {
        download = viewModelScope.launch {
            _state.value = UpdateUiState.Downloading(info, 0f)
            try {
                val apk = updater.download(info) { progress ->
                    _state.value = UpdateUiState.Downloading(info, progress)
                }
                _state.value = UpdateUiState.None
                updater.install(apk)
            } catch (error: IOException) {
                _state.value = UpdateUiState.Failed(
                    info, error.message ?: "Download failed"
                )
            }
        }
    }

    fun dismiss() {
        // This is null when no download has started, and cancelling a job that has already
        // finished has no effect.
        download?.cancel()
        _state.value = UpdateUiState.None
    }
}
