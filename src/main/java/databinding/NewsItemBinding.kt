/*
 * Binds one news entry: three TextViews under a LinearLayout root. They are resolved once in bind,
 * so code that displays the entry sets text on the fields with no further lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/news_item.xml. */
class NewsItemBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val newText: android.widget.TextView,
    @JvmField val titleText: android.widget.TextView,
    @JvmField val dateText: android.widget.TextView
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewsItemBinding {
            val root = inflater.inflate(R.layout.news_item, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind performs every lookup, so inflate returns only after all three labels have been
            // found.
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): NewsItemBinding = NewsItemBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<android.widget.TextView>(R.id.tv_news_item_new)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_news_item_title)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_news_item_date)!!
        )
    }
}
