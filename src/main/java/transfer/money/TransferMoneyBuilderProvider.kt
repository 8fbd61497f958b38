/*
 * Exposes the builder that creates the transfer money component.
 */
package transfer.money

interface TransferMoneyBuilderProvider {

    val builder: TransferMoneyComponent.Builder

}
