/*
 * Each datePicker() call returns a new, empty DatePickerComponentImpl builder.
 */
package datepicker

/** A parent component that can open the date picker (datePicker() is its builder). */
interface DatePickerBuilder {
    fun datePicker(): DatePickerComponent.Builder = DatePickerComponentImpl.Builder()
}
