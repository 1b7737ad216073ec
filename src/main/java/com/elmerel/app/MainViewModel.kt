package com.elmerel.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elmerel.app.domain.AutoConnectUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Created when the app starts: reconnects to the last target when auto-reconnect is on. */
class MainViewModel @Inject constructor(autoConnect: AutoConnectUseCase) : ViewModel() {
    init {
        viewModelScope.launch { autoConnect() }
    }
}
