package gpsstatus

/** One entry of the GPS status log published through GpsPresenter.getEvents: when and what. */
data class GpsEvent(val time: Long, val message: String)
