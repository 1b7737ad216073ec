// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api): mode 01 temperature PIDs, A - 40.
package com.github.eltonvs.obd.command.temperature

import com.github.eltonvs.obd.command.Mode01Command
import com.github.eltonvs.obd.command.a

class AirIntakeTemperatureCommand : Mode01Command("Air Intake Temperature", "0F", "°C", { a(it) - 40 })

class AmbientAirTemperatureCommand : Mode01Command("Ambient Air Temperature", "46", "°C", { a(it) - 40 })

class EngineCoolantTemperatureCommand : Mode01Command("Engine Coolant Temperature", "05", "°C", { a(it) - 40 })

class OilTemperatureCommand : Mode01Command("Engine Oil Temperature", "5C", "°C", { a(it) - 40 })
