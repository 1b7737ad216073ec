package com.elmerel.obd.elm

import java.io.IOException

/** Adapter never answered at all — not plugged in, dead, or not powered. */
class AdapterNotRespondingException :
    IOException("The adapter did not answer. Check that it is plugged in and powered.")
