/*
 * Holds an error or an Info with the server's text; both default to null, so a null info means no
 * refusal message was set.
 */
package registration

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError

/**
 * Reply of a confirmation-code resubmit; info is set when the server refused a new code.
 */
class SettingsStore {
    @JvmField
    var error: HRError? = null

    @JvmField
    var info: Info? = null

    class Info {
        @JvmField
        var message: String? = null
    }
}
