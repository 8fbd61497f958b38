/*
 * Default method that gives parents a fresh hive taximeter builder on each call.
 */
package teltevia

/**
 * A component that can open the hive taximeter (the main screen's): each call gives a new builder.
 */
interface TelteViaParentComponent {
    fun builder(): TelteViaComponent.Builder = TelteViaComponentImpl.Builder()
}
