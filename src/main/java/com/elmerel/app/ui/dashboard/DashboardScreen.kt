package com.elmerel.app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elmerel.app.domain.ConnectionState
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.app.domain.LiveValue
import java.util.Locale

/** One card per live value; with nothing connected, the way to the demo vehicle. */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel = hiltViewModel()) {
    val connection by viewModel.connection.collectAsStateWithLifecycle()
    val values by viewModel.liveValues.collectAsStateWithLifecycle()
    when (val c = connection) {
        is ConnectionState.Connected -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(values, key = { it.id }) { LiveValueCard(it) }
        }
        is ConnectionState.Connecting -> Message("Connecting to ${c.target.label}…")
        else -> Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("No adapter connected", style = MaterialTheme.typography.titleMedium)
            Text("Connect an adapter on the Connect screen, or try the demo vehicle.")
            Button(onClick = { viewModel.connect(ConnectionTarget.Demo) }) { Text("Start the demo vehicle") }
        }
    }
}

@Composable
private fun Message(text: String) = Text(text, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)

@Composable
private fun LiveValueCard(live: LiveValue) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(live.name, style = MaterialTheme.typography.labelLarge)
            Text(formatValue(live), style = MaterialTheme.typography.headlineSmall)
            LinearProgressIndicator(progress = { gaugeFraction(live) }, modifier = Modifier.fillMaxWidth())
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(formatNumber(live.min, live.decimals), style = MaterialTheme.typography.bodySmall)
                Text(formatNumber(live.max, live.decimals), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** The value with its decimals and unit; a dash until the first reading. */
private fun formatValue(live: LiveValue): String =
    live.value?.let { "${formatNumber(it, live.decimals)} ${live.unit}".trim() } ?: "—"

private fun formatNumber(value: Double, decimals: Int) = String.format(Locale.US, "%.${decimals}f", value)

/** Where the value sits between min and max, from 0 to 1. */
private fun gaugeFraction(live: LiveValue): Float {
    val value = live.value ?: return 0f
    return ((value - live.min) / (live.max - live.min)).toFloat().coerceIn(0f, 1f)
}
