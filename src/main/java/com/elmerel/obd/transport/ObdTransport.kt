package com.elmerel.obd.transport

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/** Byte-level OBD-II transport. All methods may throw [Exception] on failure. */
interface ObdTransport : Closeable {
    val name: String
    /**
     * Usable only after open() succeeds; TcpTransport's getters throw before connecting.
     */
    val input: InputStream
    val output: OutputStream
    fun open()
}
