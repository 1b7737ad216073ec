/*
 * Splits PIDs into HIGH, polled every round, and LOW, rotated.
 */
package com.elmerel.obd.pid

enum class PollPriority { HIGH, LOW }
