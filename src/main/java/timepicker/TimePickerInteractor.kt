/*
 * Holds the picker's editable hour and minute, seeded from the given time or from the current one.
 * OK reports them to the callback and then pops the router; dismiss pops without reporting
 * anything.
 */
package timepicker

import app.ui.BaseScreen
import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/** The time picker: [title], starting on [time] (now when null); OK hands hour and minute to [callback] and closes. */
class TimePickerInteractor(
    override val title: String?,
    time: LocalTime?,
    private val callback: TimePickerCallback
) : BaseScreen(), TimePickerViewModel {

    /**
     * LocalTime.now() is read once, at construction. A picker created at 14:05 and opened later
     * still starts at 14:05.
     */
    private val start = time ?: LocalTime.now()
    override var hour: Int = start.hourOfDay
    override var minute: Int = start.minuteOfHour

    override fun onPositiveClick() {
        // The callback runs before the pop, so it is told the time while this screen is still on
        // the router.
        callback.onTimeSet(hour, minute)
        Navigation.pop(router)
    }

    override fun dismiss() {
        Navigation.pop(router)
    }

    interface TimePickerCallback {
        fun onTimeSet(hour: Int, minute: Int)
    }
}
