/*
 * Renders the scan button as a lazy-list item, enabled only when no scan is running and busy is
 * false. A tap starts a scan at once when every scan permission is already held; otherwise it sets
 * scanAfterGrant and asks for the permissions. The label follows the scanning flag in the shared
 * UI state and shows a small spinner while a scan runs.
 */
package com.elmerel.app.ui.connect

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ScanButtonItem(
    private val busy: Boolean,
    private val context: Context,
    private val viewModel: ConnectViewModel,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>,
    private val state: State<ConnectUiState>,
    private val scanAfterGrant: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // busy is fixed for the life of this instance, while state.value is read on every
        // recomposition, so only the scanning part follows live changes.
        val scanBlocked = state.value.bluetooth.scanning || busy
        val modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
        OutlinedButton(
            onClick = {
                if (context.hasAll(scanPermissions)) {
                    viewModel.startScan()
                } else {
                    // Start the scan once the permission request is granted.
                    scanAfterGrant.value = true
                    permissionLauncher.launch(scanPermissions)
                }
            },
            modifier = modifier,
            enabled = !scanBlocked,
        ) {
            // Read again here so the content switches between spinner and plain label in step with
            // the enabled flag above.
            if (state.value.bluetooth.scanning) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(12.dp))
                Text("Scanning...")
            } else {
                Text("Scan for new devices")
            }
        }
    }
}
