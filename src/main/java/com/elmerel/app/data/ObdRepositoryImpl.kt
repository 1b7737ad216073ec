/*
 * Runs at most one adapter session at a time in an application-wide coroutine and reports it
 * through two state flows. connect cancels the previous session job and launches runSession.
 * runSession loops: it opens a transport, initializes the adapter, discovers supported PIDs, seeds
 * live values with empty readings, publishes Connected, then folds each poller reading into its
 * matching entry. IO errors retry with backoff, while non-retryable errors go through fail.
 * disconnect resets both flows itself.
 */
package com.elmerel.app.data

import com.elmerel.app.di.ApplicationScope
import com.elmerel.app.domain.ConnectionLog
import com.elmerel.app.domain.ConnectionState
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.app.domain.LiveValue
import com.elmerel.app.domain.ObdRepository
import com.elmerel.app.domain.SettingsRepository
import com.elmerel.obd.elm.ElmConnection
import com.elmerel.obd.elm.ElmInitializer
import com.elmerel.obd.elm.VehicleNotRespondingException
import com.elmerel.obd.pid.LiveDataPoller
import com.elmerel.obd.pid.LivePid
import com.elmerel.obd.pid.PidDiscovery
import com.elmerel.obd.pid.StandardPids

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Implementation of [ObdRepository]: [connect] drives connect -> initialize -> PID discovery ->
 * continuous polling behind [StateFlow]s the UI collects, reconnecting with capped exponential
 * backoff on IO failures.
 */
@Singleton
class ObdRepositoryImpl @Inject constructor(
    private val transports: TransportFactory,
    private val settings: SettingsRepository,
    private val log: ConnectionLog,
    @ApplicationScope private val scope: CoroutineScope,
) : ObdRepository {

    /**
     * Starts as Disconnected; it is written only by connect's session, disconnect and fail.
     */
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    override val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * Holds one entry per usable PID, in StandardPids order, with a null value until its first
     * reading arrives; emptied on disconnect or failure.
     */
    private val _liveValues = MutableStateFlow<List<LiveValue>>(emptyList())
    override val liveValues: StateFlow<List<LiveValue>> = _liveValues.asStateFlow()

    /**
     * The job of the current session; replaced on every connect and nulled by disconnect.
     */
    private var session: Job? = null

    /**
     * Cancelling first stops an older session from writing to the flows; the new session starts
     * with zero failures.
     */
    override fun connect(target: ConnectionTarget) {
        session?.cancel()
        session = scope.launch { runSession(target) }
    }

    /**
     * The flows are reset here because cancellation throws CancellationException, which none of
     * runSession's catches handle, so the cancelled session resets nothing.
     */
    override fun disconnect() {
        session?.cancel()
        session = null
        _liveValues.value = emptyList()
        _connectionState.value = ConnectionState.Disconnected
        log.log("Disconnected by user")
    }

    /**
     * Returns after fail, or when the readings flow completes. failures counts consecutive IO
     * errors, and stable stays true once any attempt in this session has connected.
     */
    private suspend fun runSession(target: ConnectionTarget) {
        var failures = 0
        var stable = false
        while (true) {
            // Attempt numbers are 1-based: after two failures the UI shows attempt 3.
            _connectionState.value = ConnectionState.Connecting(target, attempt = failures + 1)
            log.log("Connecting to ${target.label} (attempt ${failures + 1})")

            try {
                transports.create(target).let { transport ->
                    ElmConnection(transport, log).use { connection ->
                        connection.open()
                        val info = ElmInitializer(connection, log).initialize()
                        val supported = PidDiscovery(connection).discover()
                        // Keeps only the known PIDs the vehicle reports as supported.
                        val pids = StandardPids.all.filter { it.number in supported }
                        log.log("Ready: ${info.version}, ${info.protocol}, ${pids.size} live PIDs")

                        // If a disconnect or new connect cancelled this session during setup, this
                        // throws before Connected is published, so a superseded session cannot
                        // overwrite the state.
                        currentCoroutineContext().ensureActive()
                        _liveValues.value = pids.map { it.toLiveValue() }
                        _connectionState.value = ConnectionState.Connected(
                            target = target,
                            adapter = info,
                            supportedPidCount = pids.size,
                        )
                        // After a drop, backoff therefore restarts at one second, and the larger
                        // retry limit applies.
                        failures = 0
                        stable = true
                        // The demo target is never stored as the last target.
                        if (target != ConnectionTarget.Demo) settings.setLastTarget(target)

                        LiveDataPoller(connection, pids, log).readings().collect { reading ->
                            // `update` maps over a fresh snapshot and CASes it back, retrying if
                            // another concurrent update raced us -- unlike a bare
                            // `value = list.map { ... }`, which can clobber (lose) a concurrent
                            // write by another coroutine.
                            _liveValues.update { current -> current.map { live ->
                                if (live.id == reading.pid.id) {
                                    live.copy(value = reading.value)
                                } else {
                                    live
                                }
                            } }
                        }
                        // The session ends here when the readings flow completes without error;
                        // the published state is left unchanged.
                        return
                    }
                }
            } catch (noVehicle: VehicleNotRespondingException) {
                // The vehicle doesn't answer: report the reason and don't retry.
                fail(target, noVehicle.message.orEmpty())
                return
            } catch (missingPermission: SecurityException) {
                // Missing Bluetooth permission; retrying won't help.
                fail(target, "Bluetooth permission is required to connect.")
                return
            } catch (dropped: IOException) {
                failures++
                log.log("Connection problem: ${dropped.message}")
                // After a successful connection, retry longer than on a first attempt.
                val maxAttempts = if (stable) RETRIES_AFTER_DROP else RETRIES_FIRST_CONNECT
                // Example on a first connect: failure 1 gives 1 > 1, false, so it retries; failure
                // 2 gives 2 > 1 and fails. After a drop, the ninth consecutive failure gives up.
                if (failures > maxAttempts) {
                    fail(target, dropped.message ?: "Connection failed")
                    return
                }
                // Exponential backoff, capped.
                val delayMs = (BACKOFF_BASE_MS shl (failures - 1)).coerceAtMost(BACKOFF_MAX_MS)
                delay(delayMs)
            }
            // Any other exception isn't caught here and ends the session.
        }
    }

    /**
     * The session job reference is left as is; the caller returns right after this.
     */
    private fun fail(target: ConnectionTarget, message: String) {
        log.log("Giving up: $message")
        _liveValues.value = emptyList()
        _connectionState.value = ConnectionState.Failed(target, message)
    }

    /**
     * Copies the PID's display metadata into a value that has no reading yet.
     */
    private fun LivePid.toLiveValue() = LiveValue(
        id = id,
        name = name,
        unit = unit,
        value = null,
        min = min,
        max = max,
        decimals = decimals,
    )

    private companion object {
        // A first-ever failed connection gives up after this many retries (2 attempts total).
        const val RETRIES_FIRST_CONNECT = 1

        // Retries after a connection that had been established.
        const val RETRIES_AFTER_DROP = 8
        // Backoff delays in milliseconds: the first retry waits the base, and each later one
        // doubles up to the cap.
        const val BACKOFF_BASE_MS = 1_000L
        const val BACKOFF_MAX_MS = 15_000L
    }
}
