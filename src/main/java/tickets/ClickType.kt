/*
 * Sent with a tap on a filter field, so one handler can either open that field's picker or reset
 * its value.
 */
package tickets

/** A tap on a filter field of the tickets list: open its picker, or clear it. */
enum class ClickType {
    CLICK,
    CLEAR,
}
