// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api): the AT commands ElmInitializer sends.
package com.github.eltonvs.obd.command.at

import com.github.eltonvs.obd.command.ATCommand
import com.github.eltonvs.obd.command.AdaptiveTimingMode
import com.github.eltonvs.obd.command.ObdProtocols
import com.github.eltonvs.obd.command.Switcher

/**
 * In this stub, handleResponse throws for every command in this file because ATCommand has no
 * decode, while kotlin-obd-api returns the adapter's reply as the value.
 */
class ResetAdapterCommand : ATCommand("Reset OBD", "Z")

class SetEchoCommand(value: Switcher) : ATCommand("Set Echo ${value.name}", "E${value.value}")

class SetLineFeedCommand(value: Switcher) : ATCommand("Set Line Feed ${value.name}", "L${value.value}")

class SetSpacesCommand(value: Switcher) : ATCommand("Set Spaces ${value.name}", "S${value.value}")

class SetHeadersCommand(value: Switcher) : ATCommand("Set Headers ${value.name}", "H${value.value}")

class SetAdaptiveTimingCommand(value: AdaptiveTimingMode) :
    ATCommand("Set Adaptive Timing Control ${value.name}", "AT${value.value}")

class SelectProtocolCommand(protocol: ObdProtocols) : ATCommand("Select Protocol ${protocol.name}", "SP${protocol.value}")

class DescribeProtocolCommand : ATCommand("Describe Protocol", "DP")

class AdapterVoltageCommand : ATCommand("OBD Adapter Voltage", "RV")
