package com.elmerel.app.ui.dashboard

import androidx.lifecycle.ViewModel
import com.elmerel.app.domain.ConnectUseCase
import com.elmerel.app.domain.ConnectionState
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.app.domain.LiveValue
import com.elmerel.app.domain.ObserveConnectionUseCase
import com.elmerel.app.domain.ObserveLiveValuesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** The connection and its live values, for the dashboard. */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    observeConnection: ObserveConnectionUseCase,
    observeLiveValues: ObserveLiveValuesUseCase,
    private val connectUseCase: ConnectUseCase,
) : ViewModel() {
    val connection: StateFlow<ConnectionState> = observeConnection()
    val liveValues: StateFlow<List<LiveValue>> = observeLiveValues()

    fun connect(target: ConnectionTarget) = connectUseCase(target)
}
