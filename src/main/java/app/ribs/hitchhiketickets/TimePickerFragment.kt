/*
 * Shows a 24-hour system time dialog that starts at the current local time, and passes the picked
 * hour and minute on.
 */
package app.ribs.hitchhiketickets

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import timepicker.TimePickerInteractor

/** The system time dialog for the tickets list's time filter; the chosen time goes to the list's screen. */
class TimePickerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = LocalTime.now()
        // The tickets router is looked up by name only when a time is picked. If it is gone, or
        // its screen takes no time callback, the choice is dropped.
        return TimePickerDialog(requireContext(), { _, hour, minute ->
            (Navigation.findRouter("PrinonoTicketsRouter")?.screen as? TimePickerInteractor.TimePickerCallback)?.onTimeSet(hour, minute)
        }, now.hourOfDay, now.minuteOfHour, true)
    }
}
