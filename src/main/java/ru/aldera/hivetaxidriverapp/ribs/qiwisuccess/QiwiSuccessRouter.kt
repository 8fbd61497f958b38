package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.QiwiSuccessBinding
import paysuccess.QiwiSuccessInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

class QiwiSuccessRouter protected constructor() :
    BaseViewRouter(null) {

    /**
     * digits and phone are lateinit and read in createView, so both must be set before the view is
     * created or access throws.
     */
    private lateinit var digits: String

    private lateinit var phone: String


    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {

        val binding = QiwiSuccessBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)

        val view = QiwiSuccessView(digits, phone, binding, viewModel as QiwiSuccessInteractor, parentViewGroup.context)
        return view
    }

    /**
     * Pops this router through Navigation every time, then returns true.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

}
