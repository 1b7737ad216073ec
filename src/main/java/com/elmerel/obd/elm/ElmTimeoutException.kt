package com.elmerel.obd.elm

import java.io.IOException

/**
 * Thrown when the adapter does not answer a command inside its timeout window.
 */
class ElmTimeoutException(command: String, partial: String) : IOException(
    "No reply to '$command' in time" +
        (if (partial.isBlank()) "" else " (partial: '${partial.trim()}')"),
)
