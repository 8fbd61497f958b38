package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article

/**
 * Reply of CarFleet.news: the current articles.
 */
class BusWSCarFleetNews(
    @JvmField val result: List<WS_Article>?
)
