/*
 * Shows one dialog per update state collected from the view model: nothing, an update prompt, a
 * download progress dialog or an error dialog with a retry. Every button sends the state's own
 * info back through startDownload or calls dismiss. The dialog shown changes only when the view
 * model's state changes.
 */
package com.elmerel.app.ui.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Shows the update prompt, the download progress or the failure for the current update state. */
@Composable
fun UpdateDialog(model: UpdateViewModel = hiltViewModel()) {
    // Collection is lifecycle-aware, so new states reach the UI only while it is active, and each
    // emitted state recomposes this branch; the smart-cast `s` exposes info, progress or message
    // for its case.
    when (val s = model.state.collectAsStateWithLifecycle().value) {
        // An idle state draws no dialog at all, so leaving any other state removes the dialog.
        UpdateUiState.None -> Unit

        is UpdateUiState.Available -> AlertDialog(
            onDismissRequest = model::dismiss,
            confirmButton = {
                TextButton(onClick = { model.startDownload(s.info) }) {
                    // The click passes the offered info back unchanged, so the download targets
                    // the version named in the text.
                    Text("Update now")
                }
            },
            dismissButton = {
                TextButton(onClick = model::dismiss) { Text("Later") }
            },
            title = { Text("Update available") },
            text = {
                Text(
                    "ElmeRel ${s.info.versionName} is ready." +
                        if (s.info.notes.isBlank()) "" else "\n\n${s.info.notes}",
                )
            },
        )

        is UpdateUiState.Downloading -> AlertDialog(
            // Outside taps don't close the dialog while downloading.
            onDismissRequest = { },
            confirmButton = { },
            dismissButton = { TextButton(onClick = model::dismiss) { Text("Hide") } },
            title = { Text("Downloading update") },
            text = {
                Column {
                    // Progress is read as a fraction and truncated, not rounded: 0.456 becomes
                    // 45.6, shown as 45%.
                    Text("ElmeRel ${s.info.versionName}  ${(s.progress * 100).toInt()}%")
                    // Keeps the label and the progress bar apart.
                    Spacer(Modifier.height(16.dp))
                    // The bar reads the same fraction as the label, so both always agree.
                    LinearProgressIndicator(
                        progress = { s.progress },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
        )

        is UpdateUiState.Failed -> AlertDialog(
            onDismissRequest = model::dismiss,
            confirmButton = {
                TextButton(onClick = { model.startDownload(s.info) }) { Text("Retry") }
            },
            dismissButton = { TextButton(onClick = model::dismiss) { Text("Cancel") } },
            title = { Text("Update failed") },
            text = {
                Text(s.message, color = MaterialTheme.colorScheme.error)
            },
        )
    }
}
