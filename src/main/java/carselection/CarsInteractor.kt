/*
 * Backs the car-selection screen by turning the driver's cars into list items with a readable
 * plate. When a car is picked, it stores the id, then either starts a shift over the socket or
 * shows a toast, and finally hands control to the router.
 */
package carselection

import android.widget.Toast
import app.ui.BaseScreen
import carlist.CarItem
import driverdata.DataComponent
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class CarsInteractor(
    private val driverData: DataComponent
) : BaseScreen(), CarsPresenter {

    /**
     * The list is mapped once, when the interactor is constructed, so cars added to driverData
     * later do not appear here.
     */
    override val cars: List<CarItem> = driverData.getCars().map {
        val brandModel = "${it.brandName} ${it.modelName}"
        // A car without a plate gets an empty one.
        val regnum = it.regnum.orEmpty().toCharArray()
        // Puts a space wherever the plate switches between digits and other characters
        val regnumFormated = if (regnum.isEmpty()) "" else buildString {
            append(regnum[0])
            // Each character is tagged 1 for a digit and -1 otherwise, and a negative product
            // marks a switch. For example, "A123BC" gives A(-1), 1(+1), product -1, so a space is
            // added; 2 and 3 add none; B(-1) after 3(+1) adds another, so the result is "A 123
            // BC".
            var prevChar = if (Character.isDigit(regnum[0])) 1 else -1
            for (i in 1 until regnum.size) {
                val curChar = if (Character.isDigit(regnum[i])) 1 else -1
                if (prevChar * curChar < 0) append(" ")
                prevChar = curChar
                append(regnum[i])
            }
        }
        CarItem(it.id, brandModel, regnumFormated)
    }

    private val carsRouter: CarsRouter get() = router as CarsRouter

    override fun goBack() {
        Navigation.pop(carsRouter)
    }

    override fun selectCar(id: Long) {
        driverData.selectedCarId = id

        // The car is read back by the id just stored, and a null means the id matched none of the
        // driver's cars, so no shift request is sent.
        if (driverData.getSelectedCar() == null) {
            val message = Navigation.getAppContext().getString(R.string.noCarFound)
            Toast.makeText(Navigation.getAppContext(), message, Toast.LENGTH_SHORT).show()
        } else {
            WSShiftBegin.request()
        }

        // This runs on both branches, so the router is told even when no car was found.
        carsRouter.onCarSelected()
    }
}
