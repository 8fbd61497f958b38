package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsGet

/**
 * Reply of Car.options.get: the options of the current car, or isSuccess false.
 */
class BusCarOptionsGet(
    @JvmField val isSuccess: Boolean,
    @JvmField val options: List<WSCarOptionsGet.Option>?
)
