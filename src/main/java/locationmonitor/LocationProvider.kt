/*
 * Declares the start and stop pair that each platform location provider implements.
 */
package locationmonitor

/** A source of location updates that can be started and stopped. */
interface LocationProvider {
    fun start()
    fun stop()
}
