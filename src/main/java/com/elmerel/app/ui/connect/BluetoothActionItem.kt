/*
 * Renders a lazy-list item that reports Bluetooth is off and, on tap, fires the system request to
 * turn the adapter on through the given launcher, whose result arrives in that launcher's own
 * callback.
 */
package com.elmerel.app.ui.connect

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class BluetoothActionItem(
    private val enableBluetoothLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ActionCard(
            text = "Bluetooth is turned off.",
            action = "Turn on Bluetooth",
            onClick = { enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) },
        )
    }
}
