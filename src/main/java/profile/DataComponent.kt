package profile

/** Same object as driverdata.DataComponent. */
typealias DataComponent = driverdata.DataComponent
