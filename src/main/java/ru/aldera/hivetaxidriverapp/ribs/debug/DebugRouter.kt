/*
 * Builds the debug error-list screen: createView inflates its layout into a DebugView bound to the
 * component's DebugViewModel.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import debug.DebugComponent
import debug.DebugViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import databinding.DebugBinding

class DebugRouter(component: DebugComponent) : BaseViewRouter(component) {

	override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
		val binding = DebugBinding.inflate(
				LayoutInflater.from(parentViewGroup.context),
				parentViewGroup, false)
		return DebugView(binding, viewModel as DebugViewModel,parentViewGroup.context)
	}

	/**
	 * Pops this router from Navigation and returns true, so this hook closes the screen itself.
	 */
	override fun shouldKeep(): Boolean {
		Navigation.pop(this)
		return true
	}
}
