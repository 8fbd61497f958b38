/*
 * Ends a value with a newline, so values appended one after another form separate lines.
 */
package text

/** Lines of the error text copied to the clipboard. */
object TextFormatter {
    @JvmStatic
    fun formatLine(value: String): String = value + "\n"
}
