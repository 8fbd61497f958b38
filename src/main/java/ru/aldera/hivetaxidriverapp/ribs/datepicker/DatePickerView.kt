/*
 * Shows a themed DatePicker inside the inflated layout and keeps the view model's year, month and
 * day in step with the user's choice. onCreate builds the picker and wires the clicks. The date
 * listener writes every change into the view model, so onPositiveClick reads the picked date from
 * there. The negative button and the background both dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.datepicker

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import datepicker.DatePickerViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import databinding.DatePickerBinding
import utils.UiHelper
import utils.ViewUtils

@SuppressLint("ViewConstructor")
class DatePickerView(
		binding: DatePickerBinding,
		viewModel: DatePickerViewModel,
		context: Context,
) : BaseFrameLayout<DatePickerBinding, DatePickerViewModel>(binding, viewModel, context), View.OnClickListener {

	override fun onCreate() {
		super.onCreate()
		// The light or dark picker style follows the current app theme.
		val dpTheme = if (UiHelper.isLightTheme(context)) R.style.DatePickerLightTheme else R.style.DatePickerDarkTheme
		val datePicker = DatePicker(ContextThemeWrapper(context, dpTheme), null, dpTheme)
		datePicker.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
		datePicker.setOnClickListener { viewModel.dismiss() }
		// The bounds are set before init, so the starting date is held inside the allowed range.
		datePicker.minDate = viewModel.minDate
		datePicker.maxDate = viewModel.maxDate
		datePicker.init(viewModel.year, viewModel.month, viewModel.day) { _: DatePicker?, year: Int, month: Int, day: Int ->
			updateDate(year, month, day)
		}
		datePicker.invalidate()
		binding.flDatePicker.addView(datePicker)
		binding.viewDatePicker.setOnClickListener(this)
		binding.tvDatePickerPositive.setOnClickListener(this)
		binding.tvDatePickerNegative.setOnClickListener(this)
	}

	/**
	 * Month is zero-based as DatePicker reports it and is stored unchanged.
	 */
	private fun updateDate(year: Int, month: Int, day: Int) {
		viewModel.year = year
		viewModel.month = month
		viewModel.day = day
	}

	override fun onClick(view: View?) {
		when (view?.id ?: return) {
			R.id.tv_date_picker_positive -> viewModel.onPositiveClick()
			R.id.tv_date_picker_negative, R.id.view_date_picker -> viewModel.dismiss()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Closes any soft keyboard still open when the screen goes away.
		ViewUtils.hideKeyboard(this)
	}
}
