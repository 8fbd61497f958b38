/*
 * Holds one message for display; its time text, state and read flag can change after creation.
 */
package app.message

data class MessageUI(
    val id: Long,
    val owner: Int,
    val text: String,
    var printableTime: String?,
    var state: Int = 1,
    var wasRead: Boolean = false
)
