package callsinfo

/**
 * One row of the calls sheet. [phone] is the number to dial; when it is null or blank the row
 * asks the server to connect the call instead. A row that is not [isEnabled] shows "unavailable".
 */
sealed class CallModel(val phone: String?, val isEnabled: Boolean) {

    /** The dispatcher of the driver's organisation. */
    class DispatcherCallModel(phone: String?, isEnabled: Boolean) : CallModel(phone, isEnabled)

    /** The client of the order the sheet was opened for. */
    class ClientCallModel(phone: String?, isEnabled: Boolean) : CallModel(phone, isEnabled)
}
