package app.model

/** One option of the shift's car as the options screen lists it: selected = switched on, locked = the driver may not switch it. */
data class CarOption(
    val id: Long,
    val name: String?,
    val selected: Boolean,
    val locked: Boolean
)
