package singlechoicedialog

import app.ui.BaseScreen
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import singlechoice.SingleChoiceParams

/** The single-choice dialog's screen: hands the tapped item to the opener and closes when it accepts. */
class SingleChoiceDialogView(private val params: SingleChoiceParams) : BaseScreen(), SettingsStore {

    fun getTitle(): String? = params.title

    fun getItems(): Array<String> = params.items

    fun getPosition(): Int = params.position

    fun onItemClicked(position: Int) {
        if (params.listener.onItemSelected(position)) Navigation.pop(router)
    }

    fun onCancel() {
        Navigation.pop(router)
    }
}
