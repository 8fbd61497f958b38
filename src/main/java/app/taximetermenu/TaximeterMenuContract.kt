/*
 * Declares the menu's one question and its two actions between the view and the interactor.
 */
package app.taximetermenu

import app.ui.SettingsStore

/** What the taximeter menu's view asks of its screen (TaximeterMenuInteractor). */
interface TaximeterMenuContract : SettingsStore {

    /** The order's discharging flag; null when the order is gone. */
    fun isDischarging(): Boolean?

    /** Asks the server to switch the order's discharging over, then closes the menu. */
    fun toggleDischarging()

    /**
     * Leaves the menu without changing the order.
     */
    fun close()
}
