/*
 * Renders the connection status card as a lazy-list item, reading the connection from shared UI
 * state on each composition and passing the view model's disconnect and connect functions as
 * callbacks.
 */
package com.elmerel.app.ui.connect

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ConnectionStatusItem(
    private val viewModel: ConnectViewModel,
    private val state: State<ConnectUiState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        StatusCard(
            state.value.connection,
            viewModel::disconnect,
            viewModel::connect,
        )
    }
}
