package com.elmerel.app.ui.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elmerel.app.domain.AdapterScanner
import com.elmerel.app.domain.ConnectUseCase
import com.elmerel.app.domain.ConnectionLog
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.app.domain.DisconnectUseCase
import com.elmerel.app.domain.ObserveConnectionUseCase
import com.elmerel.app.domain.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Merges connection state, Bluetooth state and the auto-reconnect setting into one screen state;
 * the Bluetooth part is held here, the rest comes from injected flows.
 */
@HiltViewModel
class ConnectViewModel @Inject constructor(
    observeConnection: ObserveConnectionUseCase,
    private val connectUseCase: ConnectUseCase,
    private val disconnectUseCase: DisconnectUseCase,
    private val scanner: AdapterScanner,
    private val settings: SettingsRepository,
    log: ConnectionLog,
) : ViewModel() {

    /**
     * supported is read once at construction; refreshBluetooth and scans update only the other
     * fields, never this one.
     */
    private val bluetooth = MutableStateFlow(
        BluetoothUiState(supported = scanner.isBluetoothSupported())
    )
    /**
     * Holds the most recent scan; a scan's finally block compares itself against this to decide
     * whether it may clear the scanning flag.
     */
    private var scanJob: Job? = null

    /**
     * Emits ConnectUiState() until every one of the three sources has emitted once, and keeps the
     * upstream running for 5 seconds after the last collector leaves.
     */
    val uiState: StateFlow<ConnectUiState> = combine(
        observeConnection(),
        bluetooth,
        settings.autoReconnect,
    ) { connection, bluetoothState, autoReconnect ->
        ConnectUiState(
            connection = connection,
            bluetooth = bluetoothState,
            autoReconnect = autoReconnect,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ConnectUiState())

    val logLines: StateFlow<List<String>> = log.lines

    /** Re-reads the adapter's bonded devices and radio state. */
    fun refreshBluetooth() {
        bluetooth.update {
            it.copy(
                enabled = scanner.isBluetoothEnabled(),
                paired = scanner.pairedDevices(),
            )
        }
    }

    /** Starts (or restarts) an active scan; newly seen, unpaired devices are collected. */
    fun startScan() {
        // Cancelling first means only one scan adds to discovered at a time.
        scanJob?.cancel()
        // The list is emptied before the new scan starts, so devices from an earlier scan are not
        // mixed in.
        bluetooth.update { it.copy(discovered = emptyList(), scanning = true) }
        scanJob = viewModelScope.launch {
            try {
                scanner.discover().collect { device ->
                    bluetooth.update { current ->
                        if (device.paired || current.discovered.any { it.address == device.address }) {
                            // Paired devices and addresses already listed are dropped, so a device
                            // reported twice during one scan appears only once.
                            current
                        } else {
                            current.copy(discovered = current.discovered + device)
                        }
                    }
                }
            } finally {
                // Runs on normal end, failure or cancellation, so the scanning flag does not stay
                // true after the scan stops. A cancelled earlier scan leaves a newer scan's flag.
                if (scanJob === coroutineContext[Job] || scanJob?.isActive != true) {
                    bluetooth.update { it.copy(scanning = false) }
                }
            }
        }
    }

    fun connect(target: ConnectionTarget) {
        // Stopping the scan here also clears scanning, because scanJob still points at the job
        // being cancelled.
        scanJob?.cancel()
        connectUseCase(target)
    }

    fun disconnect() = disconnectUseCase()

    fun setAutoReconnect(enabled: Boolean) {
        // uiState shows the new value only once settings.autoReconnect emits it.
        viewModelScope.launch { settings.setAutoReconnect(enabled) }
    }
}
