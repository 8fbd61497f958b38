/*
 * Splits the address check into flows the view collects, the found address and progress, and the
 * driver's actions. Add and replace both send a route change, and the reply to that change closes
 * the screen.
 */
package app.validateaddress

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/** What the address validation view asks of its screen (ValidateAddressInteractor). */
interface ValidateAddressContract : SettingsStore {

    /** True: the found address can only be added to the route; false: it may also replace the last one. */
    fun isAddOnly(): Boolean

    /** The address found at the driver's position; null until it is known. */
    fun observeAddress(): Flow<WS_Address?>

    /** True while the address is searched for or the route change is on its way. */
    fun observeProgress(): Flow<Boolean>

    /** Sends the order's route with the found address added at its end. */
    fun addAddress()

    /** Sends the order's route with its last address replaced by the found one. */
    fun replaceAddress()

    /**
     * Leaves the screen without sending anything.
     */
    fun close()
}
