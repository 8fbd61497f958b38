/*
 * Lists the four outcomes a GPS fix check can report.
 */
package gpsstatus

enum class FixStatus {
    OK, BAD_ACCURACY, FAKE_GPS, ERROR
}
