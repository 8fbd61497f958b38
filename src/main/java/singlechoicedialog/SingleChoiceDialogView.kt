/*
 * Connects the dialog's taps to SingleChoiceParams.Listener and closes through Navigation.pop on
 * the router that BaseScreen holds.
 */
package singlechoicedialog

import app.ui.BaseScreen
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import singlechoice.SingleChoiceParams

/** The single-choice dialog's screen: hands the tapped item to the opener and closes when it accepts. */
class SingleChoiceDialogView(val params: SingleChoiceParams) : BaseScreen(), SettingsStore {

    fun onItemClicked(position: Int) {
        // A false answer keeps the dialog open, so another item can be chosen.
        if (params.listener.onItemSelected(position)) Navigation.pop(router)
    }

    fun onCancel() {
        Navigation.pop(router)
    }
}
