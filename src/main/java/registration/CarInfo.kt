/*
 * Holds the decoded reply in public mutable fields, all null by default, so a caller checks error
 * first and then reads the nested Car's four strings.
 */
package registration

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError

/**
 * Reply of GET /api/driver-app/1.0/car: the car a "car" account may register, or an error.
 */
class CarInfo {
    @JvmField
    var error: HRError? = null

    @JvmField
    var car: Car? = null

    class Car {
        @JvmField
        var brandName: String? = null

        @JvmField
        var colorName: String? = null

        @JvmField
        var modelName: String? = null

        @JvmField
        var regnum: String? = null
    }
}
