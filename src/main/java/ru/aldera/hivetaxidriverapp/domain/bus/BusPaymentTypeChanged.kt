package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The payment type of an order changed.
 */
class BusPaymentTypeChanged(
    @JvmField val orderId: Long
)
