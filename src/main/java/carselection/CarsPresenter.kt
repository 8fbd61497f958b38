/*
 * Defines what the car-selection screen needs: the car list, back navigation and picking a car by
 * id.
 */
package carselection

import app.ui.SettingsStore
import carlist.CarItem

interface CarsPresenter : SettingsStore {
    val cars: List<CarItem>
    fun goBack()
    fun selectCar(id: Long)
}
