/*
 * Keeps the shown index in a StateFlow, so newsFlow emits the next article whenever readNews
 * advances the index. Each item is marked read as it is left.
 */
package newsreader

import app.ui.BaseScreen
import app.ui.SettingsStore
import database.DbHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import newsmodel.NewsArticle
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * The reader of unread news and push messages: shows one item at a time; "read" marks the shown
 * item read and moves to the next one, closing after the last; close marks the shown item read
 * and closes.
 */
class ReadNewsInteractor2(
    private val articles: List<NewsArticle>,
    private val dbHelper: DbHelper
) : BaseScreen(), SettingsStore {

    private val position = MutableStateFlow(0)

    val itemsCount: Int
        get() = articles.size

    /** 1-based number of the shown item. */
    fun currentIndex(): Int = position.value + 1

    fun newsFlow(): Flow<NewsArticle> = position.map { articles[it] }

    fun readNews() {
        markShownRead()
        // Advances only while a next item exists. With 3 articles, positions 0 and 1 move on, and
        // at position 2 the reader closes.
        if (position.value < articles.size - 1) {
            position.value = position.value + 1
        } else {
            Navigation.pop(router)
        }
    }

    fun closeNews() {
        markShownRead()
        Navigation.pop(router)
    }

    private fun markShownRead() {
        // getOrNull keeps an index outside the list from throwing.
        articles.getOrNull(position.value)?.let { dbHelper.markRead(it.articleId) }
    }
}
