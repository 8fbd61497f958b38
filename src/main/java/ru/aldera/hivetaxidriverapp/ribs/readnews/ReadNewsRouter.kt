/*
 * Builds the news reader screen by inflating ReadNewsBinding and wrapping it, together with the
 * ReadNewsInteractor2 view model, in ReadNewsView.
 */
package ru.aldera.hivetaxidriverapp.ribs.readnews

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ReadNewsBinding
import newsreader.ReadNewsComponent
import newsreader.ReadNewsInteractor2
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

class ReadNewsRouter(
    component: ReadNewsComponent
) : BaseViewRouter(component) {

    /**
     * The binding is inflated detached from the parent. The cast fails unless viewModel is a
     * ReadNewsInteractor2.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {

        val readNewsBinding = ReadNewsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)

        return ReadNewsView(readNewsBinding, viewModel as ReadNewsInteractor2, parentViewGroup.context)
    }

    /**
     * Every call pops this router from Navigation before returning true.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

}
