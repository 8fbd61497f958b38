/*
 * Drives the return trip flow in one of two modes picked by the mode byte. Mode 1 opens the
 * address chooser, keeps the chosen address and pushes a confirm dialog whose yes button calls
 * sendReturnTripSetUp; a successful set-up event then saves the address, removes the chooser and
 * pops this screen. Mode 2 pushes a reset confirmation dialog, and a successful reset event pops
 * the screen. The interactor registers with the bus in onCreateView, and cancelScope must run to
 * unregister it.
 */
package returntrip

import app.ui.BaseScreen
import chooseaddress.ChooseAddressInteractor
import com.squareup.otto.Subscribe
import defaultdialog.DefaultDialogRouter
import dialogparams.DialogParams
import driverdata.DataComponent
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderViewUnapply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSReturnTripSetUp
import ru.aldera.hivetaxidriverapp.domain.bus.BusReturnTripReset
import ru.aldera.hivetaxidriverapp.domain.bus.BusReturnTripSetUp
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.chooseaddress.ChooseAddressRouter
import ru.aldera.hivetaxidriverapp.ribs.returntrip.ReturnTripRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class ReturnTripInteractor(
    private val mode: Byte,
    private val driverData: DataComponent,
    private val bus: HiveBus,
) : BaseScreen(), ChooseAddressInteractor.SuccessCallback, ChooseAddressInteractor.CancelCallback {

    /**
     * This is set only in onAddressChosen. If sendReturnTripSetUp or the set-up event handler runs
     * before an address is chosen, reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var address: WS_Address

    private val returnTripRouter: ReturnTripRouter get() = getRouter()

    override fun onCreateView() {
        bus.register(this)
        // A mode other than 1 or 2 does nothing beyond registering with the bus.
        when (mode) {
            // Mode 1: pick the return trip address
            1.toByte() -> {
                // The chooser starts with no address and does not require one, and this interactor
                // receives both its success and cancel callbacks.
                val chooseAddressComponent =
                    returnTripRouter.component.chooseAddressBuilder().setAddress(null).setAddressRequired(false)
                        .setSuccessCallback(this).setCancelCallback(this)
                        .build()
                val chooseAddressRouter = ChooseAddressRouter(chooseAddressComponent)
                // The chooser's screen is given its router and its view is created here by hand,
                // before the router is pushed.
                chooseAddressRouter.screen.apply {
                    setRouter(chooseAddressRouter)
                    onCreateView()
                }
                Navigation.push(chooseAddressRouter)
            }
            // Mode 2: confirm resetting the current return trip
            2.toByte() -> {
                // The formatted text is preferred, then getString(false), then an empty string, so
                // a missing address leaves a blank in the message.
                val address = driverData.returnTripAddress?.formatted
                    ?: driverData.returnTripAddress?.getString(false) ?: ""
                val router = returnTripRouter
                // The tag check keeps a second reset dialog from stacking if this runs again while
                // one is already shown.
                if (!Navigation.hasRouter("DialogResetReturnTrip")) {
                    val context = Navigation.getAppContext()
                    val message = context.getString(R.string.return_trip_reset_message).format(address)
                    val params = DialogParams(
                        message = message,
                        positiveText = context.getString(R.string.yes),
                        positiveCallback = ResetClickListener(router),
                        negativeText = context.getString(R.string.no),
                    )
                    val dialogComponent = router.component.defaultDialogBuilder().setModel(params).build()
                    val dialog = DefaultDialogRouter(dialogComponent, "DialogResetReturnTrip")
                    dialog.screen.setRouter(dialog)
                    Navigation.push(dialog, true)
                }
            }
        }
    }

    override fun onAddressChosen(address: WS_Address) {
        this.address = address
        val router = returnTripRouter
        // A null search string becomes empty text in the message.
        val addressSearch = address.getStringAddressSearch() ?: ""
        // The address is stored before this check, so choosing again while the dialog is open
        // replaces the address that a later confirm will send.
        if (!Navigation.hasRouter("DialogConfirmAddress")) {
            val context = Navigation.getAppContext()
            val params = DialogParams(
                message = context.getString(R.string.return_trip_confirm_message, addressSearch),
                positiveText = context.getString(R.string.yes),
                positiveCallback = ConfirmAddressClickListener(router),
                negativeText = context.getString(R.string.no),
            )
            val dialogComponent = router.component.defaultDialogBuilder().setModel(params).build()
            val dialog = DefaultDialogRouter(dialogComponent, "DialogConfirmAddress")
            dialog.screen.setRouter(dialog)
            Navigation.push(dialog, true)
        }
    }

    /**
     * ConfirmAddressClickListener reaches this through the router's screen when the user presses
     * yes.
     */
    fun sendReturnTripSetUp() {
        WSReturnTripSetUp.request(address)
    }

    @Subscribe
    fun onBusReturnTripSetUp(event: BusReturnTripSetUp) {
        // A failed set-up is ignored and the screen stays open, so the user can retry.
        if (!event.isSuccess()) return
        WSOrderViewUnapply.request("driver.current")
        // The address is saved only after the server reports success, and only after the unapply
        // request has been sent.
        driverData.returnTripAddress = address
        val router = returnTripRouter
        // The chooser is removed by the simple name of ChooseAddressRouter before this screen is
        // popped, so both leave the stack.
        Navigation.removeRouter(ChooseAddressRouter::class.java.simpleName)
        Navigation.pop(router)
    }

    @Subscribe
    fun onBusReturnTripReset(event: BusReturnTripReset) {
        // A failed reset leaves the screen in place.
        if (!event.isSuccess()) return
        Navigation.pop(returnTripRouter)
    }

    override fun onChooseAddressCancelled() {
        Navigation.pop(returnTripRouter)
    }

    /**
     * The interactor unregisters before the base cleanup runs. Without this step the bus would
     * keep this interactor and keep delivering events to it.
     */
    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }
}
