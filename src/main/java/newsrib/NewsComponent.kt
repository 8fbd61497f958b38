/*
 * Builds the list view model with the app's database helper each time; Builder takes no input.
 */
package newsrib

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The news list component: its view model reads the news the driver service stored. */
class NewsComponent private constructor() : ComponentHolder<NewsViewModel> {

    override val screen: NewsViewModel =
        NewsViewModel((App.instance!!.getComponent() as DaggerAppComponent).dbHelper())

    class Builder {
        fun build() = NewsComponent()
    }
}
