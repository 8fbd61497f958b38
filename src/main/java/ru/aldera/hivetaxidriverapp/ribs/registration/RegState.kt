/*
 * Plain mutable holder of the wizard's step, form, chosen fleet, phone and server driver id. The
 * fields are exposed directly through @JvmField and start empty.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

/**
 * The registration wizard's state: the step shown (0 = not started) and the data of all steps.
 * ActivityRegistration saves it as JSON in the "regstate" preferences and the instance bundle.
 */
class RegState {
    @JvmField var step: Int = 0
    @JvmField var form: RegistrationForm = RegistrationForm()
    /**
     * Never null; its id stays null until a fleet is chosen.
     */
    @JvmField var registration: Registration = Registration()
    /** Phone sent with the request: country prefix and digits. */
    @JvmField var phone: String? = null
    /** Id the server gave the submitted driver, used to confirm the code. */
    @JvmField var driverId: Int = 0

    /** id: the fleet the driver registers with (chosen on the registration entry screen). */
    class Registration {
        @JvmField var id: Long? = null
    }
}
