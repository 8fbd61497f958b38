package app.component

/** The settings component's module, handed to DriverComponentFactory (which only checks it is there). */
class DriverModule
