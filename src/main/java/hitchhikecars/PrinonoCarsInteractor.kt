/*
 * Maps each CarInfo to a list item and looks it up again by id when it is tapped.
 */
package hitchhikecars

import app.ui.BaseScreen
import carlist.CarItem
import cars.HitchhikeCarsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.CarInfo

/** The ticket's car picker: lists [carInfos]; a tap hands that car to [callback] and closes. */
class PrinonoCarsInteractor(private val carInfos: List<CarInfo>, private val callback: PrinonoCarsCallback) :
    BaseScreen(), HitchhikeCarsPresenter {

    /**
     * The label is brand and model joined by a space; the third field is left empty.
     */
    override val cars: List<CarItem> = carInfos.map { CarItem(it.id, "${it.brandName} ${it.modelName}", "") }

    override fun selectCar(id: Long) {
        // An unknown id reaches no callback, but the picker closes anyway.
        carInfos.firstOrNull { it.id == id }?.let { callback.onCarSelected(it) }
        Navigation.pop(router)
    }

    override fun close() {
        Navigation.pop(router)
    }

    interface PrinonoCarsCallback {
        fun onCarSelected(car: CarInfo)
    }
}
