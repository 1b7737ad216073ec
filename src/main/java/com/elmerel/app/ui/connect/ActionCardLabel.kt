package com.elmerel.app.ui.connect

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Implements the RowScope receiver lambda, so the receiver arrives as invoke's parameter.
 */
internal class ActionCardLabel(private val action: String) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(action)
    }
}
