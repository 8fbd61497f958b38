/*
 * Describes the offer screen's contract. The view collects offer() for OfferState snapshots and
 * answers with accept or decline. Each snapshot carries the route, the distance, the cost and
 * payment fields, and a countdown that exists only when the offer has a deadline.
 */
package offerrib

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/** What the offer view shows and sends. */
interface OfferViewModel : SettingsStore {
    /** The offered order, refreshed every second while the offer runs. */
    fun offer(): Flow<OfferState>

    fun accept()

    fun decline()
}

/**
 * One state of the offer screen. [isConfirmation] is a pre-order that waits for the driver's
 * confirmation (status 7) instead of an offer. [secondsLeft] and [progress] (0..1000 of the time
 * used) are null when the offer has no deadline.
 */
data class OfferState(
    val isConfirmation: Boolean,
    val route: List<String>,
    val distance: String?,
    val cost: String?,
    val paymentType: String?,
    val tariff: String?,
    val secondsLeft: Long?,
    val progress: Int?,
    val waiting: Boolean
)
