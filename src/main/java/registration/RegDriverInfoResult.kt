/*
 * Holds an error or a Result whose driverId is an Int defaulting to 0, so an unset id reads as 0.
 */
package registration

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError

/**
 * Reply of the registration submit: the new driver's id, or an error.
 */
class RegDriverInfoResult {
    @JvmField
    var error: HRError? = null

    @JvmField
    var result: Result? = null

    class Result {
        @JvmField
        var driverId: Int = 0
    }
}
