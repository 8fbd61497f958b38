package transfer.money

/**
 * Module of the transfer component; the interactor provider only needs an instance of it.
 */
class TransferMoneyModule
