/*
 * Keeps a rolling in-memory connection log: each message goes to Logcat, gets a local time-of-day
 * stamp, and is appended to a list that observers read as a StateFlow.
 */
package com.elmerel.app.data

import android.util.Log
import com.elmerel.app.domain.ConnectionLog
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Connection log kept in memory, keeping the most recent lines, and mirrored
 * to Logcat.
 */
@Singleton
class InMemoryConnectionLog @Inject constructor() : ConnectionLog {

    private val _lines = MutableStateFlow<List<String>>(emptyList())
    override val lines: StateFlow<List<String>> = _lines.asStateFlow()

    override fun log(message: String) {
        Log.d(TAG, message)
        val stamped = LocalTime.now().format(TIME_FORMAT) + "  " + message
        // update applies the change atomically, so concurrent calls keep every line; at 300 lines,
        // appending gives 301 and takeLast drops the oldest.
        _lines.update { (it + stamped).takeLast(MAX_LINES) }
    }

    private companion object {
        const val TAG = "ElmeRel"
        const val MAX_LINES = 300
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS")
    }
}
