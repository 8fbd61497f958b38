/*
 * Loads every stored news item into Items when the view is created and again after each opening.
 * Each load bumps a counter flow, so observers know to reread getData. Items are inner classes, so
 * a tap reaches openArticle of the view model that created them.
 */
package newsrib

import app.ui.BaseScreen
import app.ui.SettingsStore
import database.DbHelper
import entity.SavedNews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import newsmodel.NewsArticle
import newsreader.ReadNewsComponent
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.readnews.ReadNewsRouter

/**
 * The news list: the articles stored in the local table, newest first. Opening one marks it read
 * and shows it in the reader.
 */
class NewsViewModel(private val dbHelper: DbHelper) : BaseScreen(), SettingsStore {

    /** One row of the list; [open] shows the article. */
    inner class Item(val news: SavedNews) {
        fun open() = openArticle(news)
    }

    private val data = ArrayList<Item>()
    private val version = MutableStateFlow(0)

    /** The rows the adapter shows; changes are signalled through [getLd]. */
    fun getData(): List<Item> = data

    /** Emits whenever the rows change. */
    fun getLd(): Flow<Int> = version

    override fun onCreateView() {
        load()
    }

    /**
     * A null result from getAllNews leaves the list empty; the counter still changes, so observers
     * redraw the empty list.
     */
    private fun load() {
        data.clear()
        dbHelper.getAllNews()?.forEach { data.add(Item(it)) }
        // StateFlow emits only a value that differs from the last one, so the counter has to
        // change on every reload.
        version.value = version.value + 1
    }

    private fun openArticle(news: SavedNews) {
        // The article is marked read and the list reloaded before the reader opens, so the list is
        // current when the driver returns.
        dbHelper.markRead(news.id)
        load()
        val router = ReadNewsRouter(
            ReadNewsComponent.Builder()
                .articles(listOf(NewsArticle(news.id, 2, news.date, news.title, news.content)))
                .build()
        )
        // The screen gets its router before it starts, then the router is pushed, matching the
        // order the other screens use.
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    fun back() {
        Navigation.pop(router)
    }
}
