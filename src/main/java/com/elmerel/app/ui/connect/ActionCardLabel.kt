package com.elmerel.app.ui.connect

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Takes the RowScope as invoke's parameter, so it is called inside the button's content lambda.
 */
internal class ActionCardLabel(private val action: String) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(action)
    }
}
