/*
 * The view collects the plans, the chosen flag and the back events, and passes taps to
 * selectTariff. It answers a back event with onBackClick, which DriverPlansInteractor turns into a
 * pop.
 */
package plans

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import model.TariffUiModel

/** What the driver plans view shows and sends. */
interface DriverPlansViewModel : SettingsStore {
    /** The plans, the active one first. */
    fun driverPlans(): Flow<List<TariffUiModel>>

    /** True while a plan is active. */
    fun tariffChosen(): Flow<Boolean>

    /** Back presses routed through the router. */
    fun backEvents(): Flow<Unit>

    /** Activates the plan, or deactivates it when it is the active one. */
    fun selectTariff(tariff: TariffUiModel)

    fun onBackClick()
}
