/*
 * Binds the news list layout: a LinearLayout root holding a Toolbar and a RecyclerView. Both are
 * found by the generic ids toolbar and recycler_view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/news.xml. */
class NewsBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val toolbar: ru.aldera.hivetaxidriverapp.common.views.Toolbar,
    @JvmField val recyclerView: androidx.recyclerview.widget.RecyclerView
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewsBinding {
            val root = inflater.inflate(R.layout.news, parent, false)
            // When attachToParent is true but parent is null, the safe call skips addView, and the
            // caller gets back an unattached root.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): NewsBinding = NewsBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<ru.aldera.hivetaxidriverapp.common.views.Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
        )
    }
}
