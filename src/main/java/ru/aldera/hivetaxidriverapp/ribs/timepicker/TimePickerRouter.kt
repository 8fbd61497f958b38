/*
 * Builds the time picker's view and handles back by taking the picker off navigation itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.timepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.TimePickerBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import timepicker.TimePickerComponent
import timepicker.TimePickerViewModel

/** Router of the time picker dialog. */
class TimePickerRouter(component: TimePickerComponent) : BaseViewRouter(component) {

    /**
     * The view model must be a TimePickerViewModel, or this cast fails.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = TimePickerView(
        TimePickerBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as TimePickerViewModel,
        containerGroup.context
    )

    /** Back closes the picker without a time. */
    override fun shouldKeep(): Boolean {
        // The router removes itself from navigation before returning true, and onPositiveClick is
        // never called on this path.
        Navigation.pop(this)
        return true
    }
}
