/*
 * Holds an error or a Data whose id defaults to 0, so an unset id reads as 0 rather than null.
 */
package registration

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError

/**
 * Reply of find-driver: the id of the driver with the given callsign, or an error.
 */
class NetworkUtils {
    @JvmField
    var error: HRError? = null

    @JvmField
    var data: Data? = null

    class Data {
        @JvmField
        var id: Long = 0
    }
}
