/*
 * Renders a lazy-list item explaining why the Nearby devices permission is needed, and on tap
 * launches the multiple-permission request for scanPermissions, whose granted map returns through
 * the launcher's callback.
 */
package com.elmerel.app.ui.connect

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PermissionActionItem(
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ActionCard(
            text = "ElmeRel needs the Nearby devices permission to see and connect to your OBD adapter.",
            action = "Allow Bluetooth access",
            onClick = { permissionLauncher.launch(scanPermissions) },
        )
    }
}
