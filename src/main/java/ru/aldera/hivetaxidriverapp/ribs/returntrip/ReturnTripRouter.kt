/*
 * Binds the return-trip interactor and component to the generic Router; its only behaviour of its
 * own is the fixed mode value.
 */
package ru.aldera.hivetaxidriverapp.ribs.returntrip

import app.ui.Router
import returntrip.ReturnTripComponent
import returntrip.ReturnTripInteractor

/** The return trip: viewless; its screen opens the address choice or the reset dialog. */
class ReturnTripRouter(component: ReturnTripComponent) : Router<ReturnTripInteractor, ReturnTripComponent>(component) {
    override fun getMode(): Byte = 1
}
