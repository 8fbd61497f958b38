package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A money transfer was confirmed.
 */
class BusPaymentTransferConfirmCome
