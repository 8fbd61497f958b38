/*
 * hour and minute are writable, so the view can store the user's choice before calling OK.
 */
package timepicker

import app.ui.SettingsStore

/** What the time picker view reads and calls: title, the chosen time, OK and dismiss. */
interface TimePickerViewModel : SettingsStore {
    val title: String?
    var hour: Int
    var minute: Int
    fun onPositiveClick()
    fun dismiss()
}
