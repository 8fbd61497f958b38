/*
 * Creates the amount keypad view for one phone, passing the phone straight to the view, and
 * handles back by popping itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.QiwiBillBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/** The wallet bill screen (amount keypad) for the chosen phone. */
class QiwiBillRouter(component: QiwiBillComponent, private val phone: String) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = QiwiBillBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The component's view model must be a QiwiBillInteractor, or the cast fails.
        return QiwiBillView(phone, binding, viewModel as QiwiBillInteractor, parentViewGroup.context)
    }

    /** Back returns to the phone screen. */
    override fun shouldKeep(): Boolean {
        // The pop happens here, before true is returned.
        Navigation.pop(this)
        return true
    }
}
