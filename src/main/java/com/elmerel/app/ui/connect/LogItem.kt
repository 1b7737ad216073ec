/*
 * Renders the log card as a lazy-list item; reading logLines.value during composition makes the
 * item recompose when the lines change.
 */
package com.elmerel.app.ui.connect

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class LogItem(private val logLines: State<List<String>>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        LogCard(logLines = logLines.value)
    }
}
