package profile

/** One of the interfaces the settings component (app.component.DriverComponent) combines; its callers use no member of it. */
interface ProfileComponent
