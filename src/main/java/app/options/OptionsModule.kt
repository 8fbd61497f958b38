package app.options

/** Module of the options screen; OptionsInteractorFactory only needs an instance of it. */
class OptionsModule
