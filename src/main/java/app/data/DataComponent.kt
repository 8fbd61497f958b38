package app.data

/** Same object as driverdata.DataComponent. */
typealias DataComponent = driverdata.DataComponent
