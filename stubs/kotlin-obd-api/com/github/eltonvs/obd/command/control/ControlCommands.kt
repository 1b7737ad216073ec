// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api): mode 01 control PIDs.
package com.github.eltonvs.obd.command.control

import com.github.eltonvs.obd.command.Mode01Command
import com.github.eltonvs.obd.command.a
import com.github.eltonvs.obd.command.ab

class ModuleVoltageCommand : Mode01Command("Control Module Power Supply", "42", "V", { ab(it) / 1000 })

class TimingAdvanceCommand : Mode01Command("Timing Advance", "0E", "°", { a(it) / 2 - 64 })
