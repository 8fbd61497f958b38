/*
 * Event wrapping one non-null ServerError that no dedicated handler took.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError

/**
 * A server error that has no handler of its own.
 */
class BusServerError(
    @JvmField val serverError: ServerError
) {
    /**
     * Returns the same object as the public field.
     */
    fun getServerError(): ServerError = serverError
}
