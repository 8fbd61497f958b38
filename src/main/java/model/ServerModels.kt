/*
 * Field a stays null when nothing has filled it, so readers must handle a missing list.
 */
package model

/**
 * Stored server models. ServerList is the local server list kept as JSON in preferences,
 * {"a":["host:port", ...]}.
 */
class ServerModels {
    class ServerList {
        @JvmField
        var a: MutableList<String>? = null
    }
}
