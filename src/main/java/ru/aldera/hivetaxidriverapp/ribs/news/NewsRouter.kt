/*
 * Builds the news screen's view from its binding and the router's view model. When asked
 * shouldKeep, it removes itself from the navigation stack and then returns true.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import databinding.NewsBinding
import newsrib.NewsComponent
import newsrib.NewsViewModel

class NewsRouter(component: NewsComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = NewsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The cast throws ClassCastException if the inherited view model is not a NewsViewModel.
        return NewsView(binding, viewModel as NewsViewModel, parentViewGroup.context)
    }

    // Takes this router out of the navigation stack and reports the event as handled.
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }
}
