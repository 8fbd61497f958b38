/*
 * Holds three independent flags, each false by default, so any combination can be set.
 */
package renvivo

data class Tags(
        val isPassenger: Boolean = false,
        val isCargo: Boolean = false,
        val isPackage: Boolean = false
)
