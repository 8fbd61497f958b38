package ru.aldera.hivetaxidriverapp.ribs.orderwork.models

/**
 * What the order work screen's main button does next. The order of the values matters: the view
 * resets the marker animation for ordinals 0 and 2.
 */
enum class ActionState {
    /** No order to act on. */
    NONE,
    /** Driving to the client: the button reports arrival. */
    RDY_TO_CAR,
    /** A request was sent and its answer is awaited. */
    WAITING,
    /** At the pickup: the button starts the ride. */
    RDY_TO_ROUTE
}
