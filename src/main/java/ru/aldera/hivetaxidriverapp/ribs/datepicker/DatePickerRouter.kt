/*
 * Builds the date picker screen: createView inflates its layout and wraps it in DatePickerView
 * with the component's view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import datepicker.DatePickerComponent
import datepicker.DatePickerViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import databinding.DatePickerBinding

class DatePickerRouter(component: DatePickerComponent) : BaseViewRouter(component) {

	override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
		val binding = DatePickerBinding.inflate(
				LayoutInflater.from(parentViewGroup.context),
				parentViewGroup, false)
		return DatePickerView(binding, viewModel as DatePickerViewModel,parentViewGroup.context)
	}

	/**
	 * Pops this router from Navigation before returning true, so this hook closes the picker
	 * itself.
	 */
	override fun shouldKeep(): Boolean {
		Navigation.pop(this)
		return true
	}
}
