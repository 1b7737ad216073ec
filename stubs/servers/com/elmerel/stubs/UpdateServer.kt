// Stand-in for the update server: serves version.json and the APK for a file it is given, with
// its size and SHA-256 computed from that file, on this machine.
// Start: UpdateServerKt <apk> <versionCode> <versionName> [port], 8080 by default.
package com.elmerel.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest

/**
 * Listens on 127.0.0.1:[port] (0 picks a free one). The checksum is taken at start; the APK is read
 * again for each download.
 */
fun startUpdateServer(apk: File, versionCode: Int, versionName: String, port: Int = 8080): HttpServer {
    val sha256 = MessageDigest.getInstance("SHA-256").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val base = "http://127.0.0.1:${server.address.port}"
    server.createContext("/version.json") { exchange ->
        val json = """{"versionCode":$versionCode,"versionName":"$versionName","apkUrl":"$base/app.apk",""" +
            """"sha256":"$sha256","notes":"${apk.length()} bytes"}"""
        exchange.sendResponseHeaders(200, json.toByteArray().size.toLong())
        exchange.responseBody.use { it.write(json.toByteArray()) }
    }
    server.createContext("/app.apk") { exchange ->
        val bytes = apk.readBytes()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    return server
}

fun main(args: Array<String>) {
    val server = startUpdateServer(File(args[0]), args[1].toInt(), args[2], args.getOrNull(3)?.toInt() ?: 8080)
    println("Update stand-in: http://127.0.0.1:${server.address.port}/version.json")
}
