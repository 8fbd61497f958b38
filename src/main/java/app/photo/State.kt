/*
 * Wraps the photo items list; equals always returns false and hashing is per instance.
 */
package app.photo

class State(val itemsList: List<PhotoItem>) {
    override fun hashCode(): Int = super.hashCode()

    override fun equals(other: Any?): Boolean = false

    override fun toString(): String = "State(itemsList=$itemsList)"
}
