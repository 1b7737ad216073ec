// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api): mode 01 engine PIDs.
package com.github.eltonvs.obd.command.engine

import com.github.eltonvs.obd.command.Mode01Command
import com.github.eltonvs.obd.command.a
import com.github.eltonvs.obd.command.ab
import com.github.eltonvs.obd.command.percent

class RPMCommand : Mode01Command("Engine RPM", "0C", "RPM", { ab(it) / 4 })

/**
 * In this stub, a reply with A = 0x32 gives the value "50.0", while the library gives the whole
 * number "50".
 */
class SpeedCommand : Mode01Command("Vehicle Speed", "0D", "Km/h", ::a)

class ThrottlePositionCommand : Mode01Command("Throttle Position", "11", "%", ::percent)

class RelativeThrottlePositionCommand : Mode01Command("Relative Throttle Position", "45", "%", ::percent)

class LoadCommand : Mode01Command("Engine Load", "04", "%", ::percent)

class AbsoluteLoadCommand : Mode01Command("Engine Absolute Load", "43", "%", { ab(it) * 100 / 255 })

class MassAirFlowCommand : Mode01Command("Mass Air Flow", "10", "g/s", { ab(it) / 100 })
