package filters

/** The order filter settings: the templates the driver keeps, edited one at a time by the filter editor. */
class FilterSettings {

    /**
     * One filter template: optionOne turns the [radius] (km) on, optionTwo the [paymentType]
     * ("cash" / "cashless"), optionThree the [minimalCost].
     */
    data class FilterTemplate(
        val name: String,
        val optionOne: Boolean,
        val radius: Double,
        val optionTwo: Boolean,
        val paymentType: String,
        val optionThree: Boolean,
        val minimalCost: Int
    )
}
