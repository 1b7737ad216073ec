package com.elmerel.obd.elm

import java.io.IOException

/** The adapter answers, the vehicle does not: ignition off or no common protocol. */
class VehicleNotRespondingException : IOException(
    "The adapter works, but the vehicle did not respond. Turn the ignition on and try again.",
)
