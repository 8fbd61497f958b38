/*
 * Forwards clicks to DebugView: the toolbar's left click calls clearErrors, and a row click passes
 * the error and its list position to copyErrorToClipboard.
 */
package debug

import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugView

/** Clicks of the debug screen: the toolbar's button clears the errors, a row is copied. */
class DebugListener(private val view: DebugView) : Toolbar.LeftClickListener {

    override fun onClick() {
        view.clearErrors()
    }

    fun onItemClick(error: ServerError, position: Int) {
        view.copyErrorToClipboard(error, position)
    }
}
