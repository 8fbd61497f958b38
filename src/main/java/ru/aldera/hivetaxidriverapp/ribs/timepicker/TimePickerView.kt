/*
 * Fills the spinner from the view model's title, hour and minute, and writes every spinner change
 * straight back into the view model. OK, cancel and backdrop taps are handed to the view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import databinding.TimePickerBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import timepicker.TimePickerViewModel

/** The time picker dialog: title, a 24-hour spinner, cancel and OK; a tap on the backdrop cancels. */
@SuppressLint("ViewConstructor")
class TimePickerView(
    binding: TimePickerBinding,
    viewModel: TimePickerViewModel,
    context: Context
) : BaseFrameLayout<TimePickerBinding, TimePickerViewModel>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.tvTimePickerTitle.text = viewModel.title
        // A null or empty title hides the title row.
        binding.tvTimePickerTitle.isVisible = !viewModel.title.isNullOrEmpty()
        binding.tpTimePicker.setIs24HourView(true)
        // Hour and minute are set before the listener is attached, so these starting values are
        // not written back.
        binding.tpTimePicker.hour = viewModel.hour
        binding.tpTimePicker.minute = viewModel.minute
        binding.tpTimePicker.setOnTimeChangedListener { _, hour, minute ->
            viewModel.hour = hour
            viewModel.minute = minute
        }
        binding.tvTimePickerPositive.setOnClickListener { viewModel.onPositiveClick() }
        binding.tvTimePickerNegative.setOnClickListener { viewModel.dismiss() }
        binding.viewTimePicker.setOnClickListener { viewModel.dismiss() }
    }
}
