/*
 * Carries an error or a list of id-name pairs in public mutable fields; each defaults to null, and
 * an item's id defaults to 0.
 */
package registration

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError

/**
 * Reply of the car dictionaries (colors, brands, models, body types).
 */
class DictResult {
    @JvmField
    var error: HRError? = null

    @JvmField
    var result: List<Item>? = null

    class Item {
        @JvmField
        var id: Long = 0

        @JvmField
        var name: String? = null
    }
}
