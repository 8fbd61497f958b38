/*
 * Keeps the picker's selection as mutable year, month and day that the view updates, and reports
 * them to the callback on OK.
 */
package datepicker

import app.ui.BaseScreen
import org.joda.time.LocalDate
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * The date picker: starts on [date] (today when null), from today up to a year ahead; OK hands the
 * chosen date (month zero-based) to [callback] and closes.
 */
class DatePickerInteractor(date: LocalDate?, private val callback: DatePickerCallback) : BaseScreen(), DatePickerViewModel {

    private val today = LocalDate.now()
    private val start = date ?: today

    /**
     * The bounds are midnight at the start of today and of the same day a year later, in the
     * default time zone, as epoch milliseconds; both are fixed when the interactor is created.
     */
    override val minDate: Long = today.toDateTimeAtStartOfDay().millis
    override val maxDate: Long = today.plusYears(1).toDateTimeAtStartOfDay().millis
    override var year: Int = start.year
    /**
     * Joda months run from 1 to 12, so a date in March gives month 2.
     */
    override var month: Int = start.monthOfYear - 1
    override var day: Int = start.dayOfMonth

    override fun onPositiveClick() {
        callback.onDateSet(year, month, day)
        Navigation.pop(router)
    }

    override fun dismiss() {
        Navigation.pop(router)
    }

    interface DatePickerCallback {
        fun onDateSet(year: Int, month: Int, day: Int)
    }
}
