/*
 * Router for the background driver service. It exposes the service component, cancels system
 * notifications through Navigation's context, and opens the news reader as a new router pushed
 * onto Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationManagerCompat
import driverservice.DriverServiceComponent
import driverservice.DriverServiceInteractor
import news.NewsArticle
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.readnews.ReadNewsRouter
import app.ui.Router

@StabilityInferred(parameters = 0)
class DriverServiceRouter(private val rib: DriverServiceComponent) :
    Router<DriverServiceInteractor, DriverServiceComponent>(component = rib) {

    val componentBuilder: DriverServiceComponent
        get() = rib

    fun cancelNotification(notificationId: Long) {
        // toInt keeps only the low 32 bits of the id, so 4294967297 cancels notification 1.
        NotificationManagerCompat.from(Navigation.getContext()).cancel(notificationId.toInt())
    }

    fun openReadNews(readItems: List<NewsArticle>) {
        // Any router under this name is removed before the new one is built, and the new router is
        // set as its own screen's router before it is pushed non-transparently.
        Navigation.removeRouter("ReadNewsRouter")
        val router = ReadNewsRouter(
            rib
                .readNewsBuilder()
                .articles(readItems)
                .build(),
        ).apply {
            screen.run {
                this.router = this@apply
            }
        }
        Navigation.push(router = router, isTransparent = false)
    }

}
