package address

/** A settlement found by the tickets' address search: its id, name and region. */
data class AddressItem(val id: Long, val name: String, val parentName: String?)
