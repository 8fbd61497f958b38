/*
 * Holds only the success flag of the customer reply; it stays false when the field is absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff

/**
 * Reply of AddCustomer/GetCustomer; the field name is the one the service sends.
 */
class ResponseAddCustomer {
    @JvmField
    var Success: Boolean = false
}
