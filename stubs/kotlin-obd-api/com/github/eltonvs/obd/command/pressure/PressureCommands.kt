// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api): mode 01 pressure PIDs.
package com.github.eltonvs.obd.command.pressure

import com.github.eltonvs.obd.command.Mode01Command
import com.github.eltonvs.obd.command.a

class BarometricPressureCommand : Mode01Command("Barometric Pressure", "33", "kPa", ::a)

class IntakeManifoldPressureCommand : Mode01Command("Intake Manifold Pressure", "0B", "kPa", ::a)

class FuelPressureCommand : Mode01Command("Fuel Pressure", "0A", "kPa", { a(it) * 3 })
