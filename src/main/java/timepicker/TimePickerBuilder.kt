/*
 * Its default method gives any implementing parent a new time picker builder per call.
 */
package timepicker

/** A parent component that can open the time picker (timePicker() is its builder). */
interface TimePickerBuilder {
    fun timePicker(): TimePickerComponent.Builder = TimePickerComponentImpl.Builder()
}
