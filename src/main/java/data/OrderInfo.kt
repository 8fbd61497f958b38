package data

/** Same class as driverdata.OrderInfo. */
typealias OrderInfo = driverdata.OrderInfo
