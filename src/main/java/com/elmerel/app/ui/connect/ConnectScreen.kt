package com.elmerel.app.ui.connect

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elmerel.app.domain.BluetoothDeviceInfo
import com.elmerel.app.domain.ConnectionState
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.obd.transport.TcpTransport

/** Status, the Bluetooth adapters, Wi-Fi, the demo vehicle, auto-reconnect and the log. */
@Composable
fun ConnectScreen(viewModel: ConnectViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val logLines = viewModel.logLines.collectAsStateWithLifecycle()
    val scanAfterGrant = remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.refreshBluetooth()
        if (scanAfterGrant.value && context.hasAll(scanPermissions)) viewModel.startScan()
        scanAfterGrant.value = false
    }
    val enableBluetoothLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.refreshBluetooth()
    }
    LaunchedEffect(Unit) { viewModel.refreshBluetooth() }

    val bluetooth = state.value.bluetooth
    val busy = state.value.connection is ConnectionState.Connecting
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { ConnectionStatusItem(viewModel, state)(this) }
        if (bluetooth.supported) {
            if (!context.hasAll(scanPermissions)) item { PermissionActionItem(permissionLauncher)(this) }
            if (!bluetooth.enabled) {
                item { BluetoothActionItem(enableBluetoothLauncher)(this) }
            } else {
                items(bluetooth.paired) { DeviceButton(it, !busy, BluetoothConnectAction(viewModel, it)) }
                item { ScanButtonItem(busy, context, viewModel, permissionLauncher, state, scanAfterGrant)(this) }
                items(bluetooth.discovered) { DeviceButton(it, !busy, BluetoothConnectAction(viewModel, it)) }
            }
        }
        item { WifiCard(!busy) { viewModel.connect(it) } }
        item {
            Button(onClick = { viewModel.connect(ConnectionTarget.Demo) }, Modifier.fillMaxWidth(), enabled = !busy) {
                Text("Try the demo vehicle")
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Reconnect at start", Modifier.weight(1f))
                Switch(checked = state.value.autoReconnect, onCheckedChange = viewModel::setAutoReconnect)
            }
        }
        item { LogItem(logLines)(this) }
    }
}

@Composable
private fun DeviceButton(device: BluetoothDeviceInfo, enabled: Boolean, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, Modifier.fillMaxWidth(), enabled = enabled) {
        Text("${device.name}  ${device.address}")
    }
}

@Composable
private fun WifiCard(enabled: Boolean, onConnect: (ConnectionTarget) -> Unit) {
    var host by rememberSaveable { mutableStateOf(TcpTransport.DEFAULT_HOST) }
    var port by rememberSaveable { mutableStateOf(TcpTransport.DEFAULT_PORT.toString()) }
    CardColumn {
        Text("Wi-Fi adapter", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(host, { host = it.trim() }, Modifier.fillMaxWidth(), label = { Text("Host") }, singleLine = true)
        OutlinedTextField(
            port, { port = it.trim() }, Modifier.fillMaxWidth(), label = { Text("Port") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        val portNumber = port.toIntOrNull()
        Button(
            onClick = { onConnect(ConnectionTarget.Wifi(host, portNumber!!)) },
            enabled = enabled && host.isNotEmpty() && portNumber != null,
        ) { Text("Connect over Wi-Fi") }
    }
}
