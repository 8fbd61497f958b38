package driver

/** Same class as driverdata.OrderInfo. */
typealias OrderInfo = driverdata.OrderInfo
