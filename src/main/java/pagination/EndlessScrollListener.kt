/*
 * Calls loadMore from RecyclerView scroll callbacks. It can fire on every downward scroll step
 * while the tail stays visible, not just once per page.
 */
package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page when a scroll down brings the last few rows into view. */
class EndlessScrollListener(private val loadMore: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward and zero scrolls, including the zero callback RecyclerView sends after layout,
        // never load.
        if (dy <= 0) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Example: with 20 items, loading starts once the last visible position reaches 17.
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - VISIBLE_THRESHOLD) loadMore()
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 3
    }
}
