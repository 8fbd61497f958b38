/*
 * Builder collects the article list and rejects an empty one; the component then builds the reader
 * interactor with the app's database helper.
 */
package newsreader

import app.ui.ComponentHolder
import di.DaggerAppComponent
import newsmodel.NewsArticle
import ru.aldera.hivetaxidriverapp.App

/** The news reader component: its interactor shows [articles]. */
class ReadNewsComponent private constructor(articles: List<NewsArticle>) : ComponentHolder<ReadNewsInteractor2> {

    override val screen: ReadNewsInteractor2 =
        ReadNewsInteractor2(articles, (App.instance!!.getComponent() as DaggerAppComponent).dbHelper())

    class Builder {
        private var articles: List<NewsArticle> = emptyList()

        /** The items to read, in the order they are shown. */
        fun articles(articles: List<NewsArticle>): Builder {
            this.articles = articles
            return this
        }

        fun build(): ReadNewsComponent {
            // The reader maps position 0 to articles[0] at once, so an empty list fails here with
            // IllegalArgumentException instead.
            require(articles.isNotEmpty()) { "the reader needs at least one article" }
            return ReadNewsComponent(articles)
        }
    }
}
