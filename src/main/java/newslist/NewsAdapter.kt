/*
 * Binds each Item's stored article to a row and passes taps back to the item, which opens the
 * article through the view model that owns it. Unread articles show the new mark, and read ones
 * hide it entirely.
 */
package newslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.NewsItemBinding
import newsmodel.NewsArticle
import newsrib.NewsViewModel

/** Rows of the news list: title, date and a "new" mark on unread articles; a tap opens one. */
class NewsAdapter(private val items: List<NewsViewModel.Item>) : RecyclerView.Adapter<NewsAdapter.Holder>() {

    class Holder(val binding: NewsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(NewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val news = item.news
        holder.binding.titleText.text = news.title
        /**
         * A throwaway type-2 NewsArticle is built only to reuse its date formatting, which gives
         * dd.MM.yyyy HH:mm or the raw string.
         */
        holder.binding.dateText.text = NewsArticle(news.id, 2, news.date).subtitle()
        holder.binding.newText.visibility = if (news.isRead) View.GONE else View.VISIBLE
        /**
         * A tap calls item.open(), which marks the article read and reloads the list before the
         * reader opens.
         */
        holder.binding.root.setOnClickListener { item.open() }
    }

    override fun getItemCount() = items.size

    /**
     * Uses the article's stored id as the row id.
     */
    override fun getItemId(position: Int) = items[position].news.id
}
