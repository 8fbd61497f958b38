package carlist

/** One row of the car choice: the car's id, its brand and model, and its formatted plate. */
data class CarItem(val id: Long, val brandModel: String, val regNum: String)
