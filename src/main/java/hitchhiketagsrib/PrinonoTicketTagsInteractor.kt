/*
 * Keeps three flags in a state flow that the view observes. Each tap flips one flag, publishes the
 * new flags and reports the resulting list, so the callback sees every change at once. Cancel and
 * close only pop.
 */
package hitchhiketagsrib

import app.ui.BaseScreen
import kotlinx.coroutines.flow.MutableStateFlow
import renvivo.ClickType
import renvivo.Tags
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * The tags picker: starts from [selected] ("Passenger", "Cargo", "Package"); every toggle hands the
 * tags now set to [callback] (null when none is set).
 */
class PrinonoTicketTagsInteractor(selected: List<String>?, private val callback: TicketTagsCallback) :
    BaseScreen(), PrinonoTicketTagsViewModel {

    /**
     * A null list sets no flag; strings other than the three names are ignored.
     */
    override val tagFlags = MutableStateFlow(
        Tags(selected?.contains(PASSENGER) == true, selected?.contains(CARGO) == true, selected?.contains(PACKAGE) == true)
    )

    override fun onTagClick(type: ClickType) {
        val old = tagFlags.value
        val flags = when (type) {
            ClickType.PASSENGER_CLICK -> old.copy(isPassenger = !old.isPassenger)
            ClickType.CARGO_CLICK -> old.copy(isCargo = !old.isCargo)
            ClickType.PACKAGE_CLICK -> old.copy(isPackage = !old.isPackage)
        }
        tagFlags.value = flags
        // The order is fixed as Passenger, Cargo, Package: turning on Cargo and then Passenger
        // gives ["Passenger", "Cargo"].
        val tags = listOfNotNull(PASSENGER.takeIf { flags.isPassenger }, CARGO.takeIf { flags.isCargo }, PACKAGE.takeIf { flags.isPackage })
        callback.onTagsChanged(tags.ifEmpty { null })
    }

    /**
     * Nothing is undone on cancel, because every toggle was already reported.
     */
    override fun cancel() {
        Navigation.pop(router)
    }

    override fun close() {
        Navigation.pop(router)
    }

    interface TicketTagsCallback {
        fun onTagsChanged(newTags: List<String>?)
    }

    companion object {
        const val PASSENGER = "Passenger"
        const val CARGO = "Cargo"
        const val PACKAGE = "Package"
    }
}
