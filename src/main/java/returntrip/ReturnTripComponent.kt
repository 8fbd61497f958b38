/*
 * Holds the return trip interactor and also supplies builders for the address chooser and the
 * default dialog the interactor opens. Its builder takes a trip type byte before build.
 */
package returntrip

import app.ui.ComponentHolder
import chooseaddress.ChooseAddressBuilderProvider
import defaultdialog.DefaultDialogBuilderProvider

interface ReturnTripComponent : ComponentHolder<ReturnTripInteractor>, ChooseAddressBuilderProvider,
    DefaultDialogBuilderProvider {

    interface ReturnTripBuilder {
        fun setTripType(tripType: Byte): ReturnTripBuilder
        fun build(): ReturnTripComponent
    }
}
