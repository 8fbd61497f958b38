/*
 * Builds the QIWI payment success screen. It inflates its binding and hands the amount string, the
 * phone and the interactor to QiwiSuccessView.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.QiwiSuccessBinding
import paysuccess.QiwiSuccessComponent
import paysuccess.QiwiSuccessInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import app.ui.BaseViewGroup

/** The bill's amount (as typed) and phone come with the router. */
class QiwiSuccessRouter(
    component: QiwiSuccessComponent,
    private val digits: String,
    private val phone: String
) : BaseViewRouter(component) {

    /**
     * The view is created detached from parentViewGroup. The cast fails with ClassCastException if
     * viewModel is not a QiwiSuccessInteractor.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {

        val binding = QiwiSuccessBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)

        val view = QiwiSuccessView(digits, phone, binding, viewModel as QiwiSuccessInteractor, parentViewGroup.context)
        return view
    }

    /**
     * Each call pops this router from Navigation before returning true.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

}
