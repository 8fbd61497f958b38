/*
 * The car sheet's contract: it lists the cars, picks one by id and closes.
 */
package cars

import app.ui.SettingsStore
import carlist.CarItem

/** What the ticket's car sheet reads and calls: the driver's cars, a chosen car, the dismissed sheet. */
interface HitchhikeCarsPresenter : SettingsStore {
    val cars: List<CarItem>
    fun selectCar(id: Long)
    fun close()
}
