package com.elmerel.app.ui.connect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.elmerel.app.domain.ConnectionState
import com.elmerel.app.domain.ConnectionTarget
import java.util.Locale

@Composable
internal fun CardColumn(content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/** The connection state, with Disconnect while connected and Retry after a failure. */
@Composable
fun StatusCard(
    connection: ConnectionState,
    onDisconnect: () -> Unit,
    onConnect: (ConnectionTarget) -> Unit,
) = CardColumn {
    when (connection) {
        ConnectionState.Disconnected -> Text("Disconnected", style = MaterialTheme.typography.titleMedium)
        is ConnectionState.Connecting -> {
            Text("Connecting to ${connection.target.label}", style = MaterialTheme.typography.titleMedium)
            Text("Attempt ${connection.attempt}")
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        is ConnectionState.Connected -> {
            Text("Connected to ${connection.target.label}", style = MaterialTheme.typography.titleMedium)
            Text("Adapter: ${connection.adapter.version}")
            Text("Protocol: ${connection.adapter.protocol}")
            Text("Voltage: " + (connection.adapter.voltage?.let { String.format(Locale.US, "%.1f V", it) } ?: "unknown"))
            Text("Live PIDs: ${connection.supportedPidCount}")
            Button(onClick = onDisconnect) { Text("Disconnect") }
        }
        is ConnectionState.Failed -> {
            Text("Connection failed", style = MaterialTheme.typography.titleMedium)
            Text(connection.message, color = MaterialTheme.colorScheme.error)
            Button(onClick = { onConnect(connection.target) }) { Text("Retry") }
        }
    }
}

/** The session's log, oldest line first. */
@Composable
fun LogCard(logLines: List<String>) = CardColumn {
    Text("Connection log", style = MaterialTheme.typography.titleMedium)
    if (logLines.isEmpty()) Text("Nothing logged yet.")
    logLines.forEach { Text(it, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall) }
}

/** A message with one button that sets it right. */
@Composable
fun ActionCard(text: String, action: String, onClick: () -> Unit) = CardColumn {
    Text(text)
    Button(onClick = onClick) { ActionCardLabel(action)(this) }
}
