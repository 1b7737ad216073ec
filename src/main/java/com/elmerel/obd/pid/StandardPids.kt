/*
 * Lists the library's standard PID commands, each wrapped in a LivePid with a low and high bound.
 * Six entries are marked HIGH, which PollScheduler polls every round; the rest pass no priority
 * and take LivePid's default. The four fuel-trim entries share one command class and differ only
 * by bank.
 */
package com.elmerel.obd.pid

import com.github.eltonvs.obd.command.control.ModuleVoltageCommand
import com.github.eltonvs.obd.command.control.TimingAdvanceCommand
import com.github.eltonvs.obd.command.engine.AbsoluteLoadCommand
import com.github.eltonvs.obd.command.engine.LoadCommand
import com.github.eltonvs.obd.command.engine.MassAirFlowCommand
import com.github.eltonvs.obd.command.engine.RPMCommand
import com.github.eltonvs.obd.command.engine.RelativeThrottlePositionCommand
import com.github.eltonvs.obd.command.engine.SpeedCommand
import com.github.eltonvs.obd.command.engine.ThrottlePositionCommand
import com.github.eltonvs.obd.command.fuel.FuelConsumptionRateCommand
import com.github.eltonvs.obd.command.fuel.FuelLevelCommand
import com.github.eltonvs.obd.command.fuel.FuelTrimCommand
import com.github.eltonvs.obd.command.pressure.BarometricPressureCommand
import com.github.eltonvs.obd.command.pressure.FuelPressureCommand
import com.github.eltonvs.obd.command.pressure.IntakeManifoldPressureCommand
import com.github.eltonvs.obd.command.temperature.AirIntakeTemperatureCommand
import com.github.eltonvs.obd.command.temperature.AmbientAirTemperatureCommand
import com.github.eltonvs.obd.command.temperature.EngineCoolantTemperatureCommand
import com.github.eltonvs.obd.command.temperature.OilTemperatureCommand

/**
 * Library standard PIDs with their value ranges.
 */
object StandardPids {

    /**
     * Each command instance is built once when the object initializes and is reused by every
     * reader of all. If this list is handed to PollScheduler, its filters keep this order within
     * each priority, so RPM leads every round. Most entries pass decimals = 1 by name, while
     * MassAirFlowCommand passes 1 as its fifth positional argument instead. Bounds may be
     * negative, e.g. -64.0 to 64.0 for timing advance and -40.0 as the floor for every
     * temperature.
     */
    val all: List<LivePid> = listOf(
        LivePid(RPMCommand(), 0.0, 8000.0, PollPriority.HIGH),
        LivePid(SpeedCommand(), 0.0, 240.0, PollPriority.HIGH),
        LivePid(ThrottlePositionCommand(), 0.0, 100.0, PollPriority.HIGH),
        LivePid(LoadCommand(), 0.0, 100.0, PollPriority.HIGH),
        LivePid(IntakeManifoldPressureCommand(), 0.0, 255.0, PollPriority.HIGH),
        LivePid(MassAirFlowCommand(), 0.0, 300.0, PollPriority.HIGH, 1),
        LivePid(TimingAdvanceCommand(), -64.0, 64.0, decimals = 1),
        LivePid(EngineCoolantTemperatureCommand(), -40.0, 130.0),
        LivePid(AirIntakeTemperatureCommand(), -40.0, 100.0),
        LivePid(OilTemperatureCommand(), -40.0, 160.0),
        LivePid(AmbientAirTemperatureCommand(), -40.0, 60.0),
        LivePid(FuelTrimCommand(FuelTrimCommand.FuelTrimBank.SHORT_TERM_BANK_1), -25.0, 25.0, decimals = 1),
        LivePid(FuelTrimCommand(FuelTrimCommand.FuelTrimBank.LONG_TERM_BANK_1), -25.0, 25.0, decimals = 1),
        LivePid(FuelTrimCommand(FuelTrimCommand.FuelTrimBank.SHORT_TERM_BANK_2), -25.0, 25.0, decimals = 1),
        LivePid(FuelTrimCommand(FuelTrimCommand.FuelTrimBank.LONG_TERM_BANK_2), -25.0, 25.0, decimals = 1),
        LivePid(FuelLevelCommand(), 0.0, 100.0),
        LivePid(FuelConsumptionRateCommand(), 0.0, 60.0, decimals = 1),
        LivePid(FuelPressureCommand(), 0.0, 765.0),
        LivePid(BarometricPressureCommand(), 0.0, 255.0),
        LivePid(ModuleVoltageCommand(), 0.0, 16.0, decimals = 1),
        LivePid(AbsoluteLoadCommand(), 0.0, 100.0),
        LivePid(RelativeThrottlePositionCommand(), 0.0, 100.0),
    )
}
