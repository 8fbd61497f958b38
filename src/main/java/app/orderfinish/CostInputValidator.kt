/*
 * Exposes the interactor's cost-input check as a plain String-to-Boolean function.
 */
package app.orderfinish

internal class CostInputValidator(private val interactor: OrderFinishInteractor) : Function1<String, Boolean> {

    override fun invoke(s: String): Boolean = interactor.isValidCostInput(s)

}
