/*
 * Binds the news reader layout: a FrameLayout root, four text labels, a LinearLayout that receives
 * the content, a read action and a close area. All of them are resolved once in bind so callers
 * can fill the text and content and attach click handlers.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/read_news.xml. */
class ReadNewsBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val typeText: TextView,
    @JvmField val countText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
    @JvmField val contentContainer: LinearLayout,
    @JvmField val readButton: TextView,
    @JvmField val closeButton: FrameLayout
) : ViewBinding {

    /**
     * Returns the FrameLayout root cast in bind.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReadNewsBinding {
            // The parent supplies layout params only; the view is attached on the next line, and
            // only if requested.
            val root = inflater.inflate(R.layout.read_news, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ReadNewsBinding = ReadNewsBinding(
            rootView as FrameLayout,
            rootView.findViewById<TextView>(R.id.tv_read_news_type)!!,
            rootView.findViewById<TextView>(R.id.tv_read_news_count)!!,
            rootView.findViewById<TextView>(R.id.tv_read_news_title)!!,
            rootView.findViewById<TextView>(R.id.tv_read_news_subtitle)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_read_news_content)!!,
            rootView.findViewById<TextView>(R.id.btn_read_news)!!,
            rootView.findViewById<FrameLayout>(R.id.fl_read_news_close)!!
        )
    }
}
