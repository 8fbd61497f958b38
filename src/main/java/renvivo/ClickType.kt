/*
 * Names three click kinds: passenger, cargo and package.
 */
package renvivo

enum class ClickType {
        PASSENGER_CLICK,
        CARGO_CLICK,
        PACKAGE_CLICK,
}
