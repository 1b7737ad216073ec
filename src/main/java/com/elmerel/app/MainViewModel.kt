package com.elmerel.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elmerel.app.domain.AutoConnectUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Created when the app starts: reconnects to the last target when auto-reconnect is on. */
@HiltViewModel
class MainViewModel @Inject constructor(autoConnect: AutoConnectUseCase) : ViewModel() {
    init {
        viewModelScope.launch { autoConnect() }
    }
}
