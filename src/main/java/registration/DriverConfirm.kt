/*
 * Holds an error or a result with the session token, while the driver's data stays an untyped Gson
 * JsonObject for the caller to read field by field.
 */
package registration

import com.google.gson.JsonObject
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError

/**
 * Reply of the registration code check: a token and the driver's data as sent by the server.
 */
class DriverConfirm {
    @JvmField
    var error: HRError? = null

    @JvmField
    var result: Result? = null

    class Result {
        @JvmField
        var token: String? = null

        @JvmField
        var driverInfo: JsonObject? = null
    }
}
