/*
 * Sets up the news screen with a titled toolbar whose back button calls the view model's back.
 * Below it is a list whose adapter is built once from the view model's data and fully refreshed
 * each time getLd emits.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseViewGroup
import decoration.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import databinding.NewsBinding
import newsrib.NewsViewModel
import newslist.NewsAdapter

/**
 * There is no (Context, AttributeSet) constructor, so the router creates this view in code rather
 * than inflating it from XML.
 */
@SuppressLint("ViewConstructor")
class NewsView(
    binding: NewsBinding,
    newsViewModel: NewsViewModel,
    context: Context
) : BaseFrameLayout<NewsBinding, NewsViewModel>(binding, newsViewModel, context) {

    /**
     * Stable ids are turned on here, before onCreate attaches the adapter, because RecyclerView
     * rejects that change once the adapter has observers.
     */
    private val adapter = NewsAdapter(viewModel.getData()).apply { setHasStableIds(true) }

    override fun onCreate() {
        super.onCreate()

        binding.toolbar.run {
            setTitleRes(R.string.news_title)
            setOnBackClickListener { onNavigationClick() }
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NewsView.adapter
            setHasFixedSize(true)

            addItemDecoration(
                SpacingItemDecoration(
                    com.intuit.sdp.R.dimen._13sdp,
                    com.intuit.sdp.R.dimen._13sdp,
                    com.intuit.sdp.R.dimen._13sdp,
                    com.intuit.sdp.R.dimen._13sdp,
                    context,
                    true
                )
            )
        }

        // Redraw the whole list whenever the view model's flow emits.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getLd()) { adapter.notifyDataSetChanged() }
    }

    private fun onNavigationClick() {
        viewModel.back()
    }
}
