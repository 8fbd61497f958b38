/*
 * Renders the news articles emitted by the interactor's flow. onCreate subscribes to newsFlow and
 * re-renders through bindNews on each emission. bindNews fills the type label, the counter, the
 * title and the subtitle. It then rebuilds the body from the article's text and image blocks.
 * Clicks on the read and close buttons come back through onClick and go to readNews or closeNews.
 */
package ru.aldera.hivetaxidriverapp.ribs.readnews

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import databinding.ReadNewsBinding
import lifecycle.FlowObserver
import newsmodel.NewsArticle
import newsreader.ReadNewsInteractor2
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.UiHelper

@SuppressLint("ViewConstructor")
class ReadNewsView(
    binding: ReadNewsBinding,
    viewModelRead: ReadNewsInteractor2,
    context: Context
) : BaseFrameLayout<ReadNewsBinding, ReadNewsInteractor2>(binding, viewModelRead, context), View.OnClickListener {

    override fun onClick(v: View?) {
        // A null view returns early. Ids other than the two handled here do nothing.
        when (v?.id ?: return) {
            R.id.btn_read_news -> viewModel.readNews()
            R.id.fl_read_news_close ->  viewModel.closeNews()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Each new article from the flow replaces what is on screen. Nothing is merged with the
        // previous article.
        FlowObserver.observe(this, viewModel.newsFlow()) { news ->
            bindNews(this, news)
        }
        binding.closeButton.setOnClickListener (this)
    }

    companion object {
        @JvmStatic
        fun bindNews(v: ReadNewsView, article: NewsArticle) {
            val binding = v.binding
            // Type 1 shows the push label, and any other value shows the news label.
            binding.typeText.text = if (article.type() == 1) {
                v.resources.getString(R.string.read_news_type_push)
            } else {
                v.resources.getString(R.string.read_news_type_news)
            }
            // The counter and the read button appear only when there are at least two items. For
            // example, currentIndex 2 and itemsCount 5 are passed in that order to
            // read_news_count. With one item, both are hidden, but a listener set on an earlier
            // bind stays attached.
            if (v.viewModel.itemsCount > 1) {
                binding.countText.visibility = View.VISIBLE
                binding.countText.text = v.resources.getString(R.string.read_news_count, v.viewModel.currentIndex() , v.viewModel.itemsCount)
                binding.readButton.visibility = View.VISIBLE
                binding.readButton.setOnClickListener(v)
            } else {
                binding.countText.visibility = View.GONE
                binding.readButton.visibility = View.GONE
            }

            binding.titleText.text = article.title()
            binding.subtitleText.text = article.subtitle()
            // The container is cleared first so that blocks from an earlier emission do not pile
            // up under the new ones.
            binding.contentContainer.removeAllViews()
            // A null block list leaves the body empty. An empty list does the same.
            article.blocks()?.let { blocks ->
                for (block in blocks) {
                    // The when is used as an expression. Each branch yields the view it built,
                    // which is then added in list order.
                    when (block) {
                        is NewsArticle.NewsBlock.TextBlock -> {
                            TextView(v.context).apply {
                                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                                text = block.content()
                                // Web URLs in the text become links. LinkMovementMethod is what
                                // lets taps on them actually open them.
                                autoLinkMask = Linkify.WEB_URLS
                                setLinksClickable(true)
                                includeFontPadding = false
                                typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
                                movementMethod = LinkMovementMethod.getInstance()
                                setTextIsSelectable(true)
                                // getDimension returns pixels, so the unit is set to PX to avoid
                                // scaling the size a second time.
                                setTextSize(
                                    COMPLEX_UNIT_PX,
                                    resources.getDimension(com.intuit.sdp.R.dimen._16sdp)
                                )
                                setLinkTextColor(ContextCompat.getColor(context, R.color.text_link))
                                this.setTextColor(UiHelper.getThemeColor(context, R.attr.color_text_primary))
                            }
                        }
                        is NewsArticle.NewsBlock.ImageBlock -> {
                            ImageView(v.context).apply {
                                // Images keep their own size and are centered horizontally in the
                                // container.
                                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    gravity = Gravity.CENTER
                                }

                                // Glide loads block.content() into this ImageView.
                                // sizeMultiplier(0.5f) halves the requested size, so a 400 px
                                // target is loaded at 200 px.
                                Glide.with(v.context)
                                    .load(block.content())
                                    .sizeMultiplier(0.5f)
                                    .into(this)
                            }
                        }
                    }.also {
                        // The view is added when the when expression completes, whichever branch
                        // built it.
                        binding.contentContainer.addView(it)
                    }
                }
            }
        }
    }
}
