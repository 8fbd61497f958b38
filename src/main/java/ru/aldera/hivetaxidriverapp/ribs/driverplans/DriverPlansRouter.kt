/*
 * Builds the plans screen view from a DriverPlansBinding inflated into the parent and the router's
 * view model. It answers the back query by calling the interactor's onBack and returning true to
 * the base router.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.DriverPlansBinding
import plans.DriverPlansComponent
import plans.DriverPlansInteractor
import plans.DriverPlansViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

class DriverPlansRouter(component: DriverPlansComponent) :
    BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = DriverPlansBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        val viewModel = viewModel as DriverPlansViewModel
        val context = parentViewGroup.context
        return DriverPlansView(binding, viewModel, context)
    }

    /**
     * Every call of this method triggers onBack, so each query has a side effect.
     */
    override fun shouldKeep(): Boolean {
        (screen as DriverPlansInteractor).onBack()
        return true
    }
}
