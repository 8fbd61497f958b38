/*
 * Builds the route-editing screen for this unit. createView inflates the address-list layout into
 * a BribeRenView that shares this router's view model, and shouldKeep passes the close to that
 * view model before answering true.
 */
package ru.aldera.hivetaxidriverapp.ribs.briberen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import databinding.EditAddressListBinding
import app.briberen.BribeRenComponent
import briberen.BribeRenViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import app.ui.BaseViewGroup

@StabilityInferred(parameters = 0)
class BribeRenRouter(
    component: BribeRenComponent
) : BaseViewRouter(component) {

    /**
     * The layout is inflated without attaching to the parent (false), so the caller does the
     * attaching; the cast throws if the component supplies a different view model type.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return BribeRenView(
            binding = EditAddressListBinding.inflate(
                LayoutInflater.from(parentViewGroup.context), parentViewGroup, false
            ),
            viewModel = viewModel as BribeRenViewModel,
            context = parentViewGroup.context
        )
    }

    override fun shouldKeep(): Boolean {
        (viewModel as BribeRenViewModel).onClose()
        return true
    }

}
