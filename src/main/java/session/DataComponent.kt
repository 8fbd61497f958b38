package session

/** Same object as driverdata.DataComponent. */
typealias DataComponent = driverdata.DataComponent
