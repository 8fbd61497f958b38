/*
 * Signals that no joined chat exists for the given order ID.
 */
package ru.aldera.hivetaxidriverapp.data

class JoinedChatNotFoundException(orderId: Long) : IllegalArgumentException(
    "Chat for order with ID $orderId was not found"
)
