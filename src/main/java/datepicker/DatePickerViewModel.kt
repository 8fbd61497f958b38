/*
 * minDate and maxDate are epoch milliseconds; year, month and day are writable so the view can
 * push the user's choice back.
 */
package datepicker

import app.ui.SettingsStore

/** What the date picker view reads and calls: bounds and the chosen date (month zero-based), OK and dismiss. */
interface DatePickerViewModel : SettingsStore {
    val minDate: Long
    val maxDate: Long
    var year: Int
    var month: Int
    var day: Int
    fun onPositiveClick()
    fun dismiss()
}
