package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.TinkoffViewBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup
import viewmodel.TinkoffPresenter

class TinkoffRouter protected constructor() : BaseViewRouter(null) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val b = TinkoffViewBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return TinkoffView(b, presenter as TinkoffPresenter, parentViewGroup.context)
    }

    /**
     * Always answers true, but only after Navigation.detach(this) has run, so every keep check
     * also detaches this router.
     */
    override fun shouldKeep(): Boolean {
        Navigation.detach(this)
        return true
    }

}
