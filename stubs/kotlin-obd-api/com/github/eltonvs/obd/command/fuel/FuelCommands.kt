// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api): mode 01 fuel PIDs.
package com.github.eltonvs.obd.command.fuel

import com.github.eltonvs.obd.command.Mode01Command
import com.github.eltonvs.obd.command.a
import com.github.eltonvs.obd.command.ab
import com.github.eltonvs.obd.command.percent

class FuelLevelCommand : Mode01Command("Fuel Level", "2F", "%", ::percent)

class FuelConsumptionRateCommand : Mode01Command("Fuel Consumption Rate", "5E", "L/h", { ab(it) / 20 })

class FuelTrimCommand(bank: FuelTrimBank) :
    Mode01Command(bank.displayName, bank.pid, "%", { (a(it) - 128) * 100 / 128 }) {

    enum class FuelTrimBank(val displayName: String, val pid: String) {
        SHORT_TERM_BANK_1("Short Term Fuel Trim Bank 1", "06"),
        LONG_TERM_BANK_1("Long Term Fuel Trim Bank 1", "07"),
        SHORT_TERM_BANK_2("Short Term Fuel Trim Bank 2", "08"),
        LONG_TERM_BANK_2("Long Term Fuel Trim Bank 2", "09"),
    }
}
