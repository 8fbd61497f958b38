package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.QiwiPhoneBinding
import phonepay.QiwiPhoneInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

class QiwiPhoneRouter protected constructor() :
    BaseViewRouter(null) {

    /**
     * phoneNumbers is lateinit and createView reads it, so it must be assigned before the view is
     * created or access throws.
     */
    private lateinit var phoneNumbers: List<String>

    private var operationId: Long = 0

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {

        val qiwiPhoneBinding = QiwiPhoneBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)

        val qiwiPhoneView = QiwiPhoneView(phoneNumbers, operationId, qiwiPhoneBinding, viewModel as QiwiPhoneInteractor, parentViewGroup.context)
        return qiwiPhoneView
    }

    /**
     * Pops this router through Navigation every time it is asked, then reports true.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

}
