/*
 * Hands dialog text to setRadius on the router's screen, cast to FilterEditorInteractor, and
 * returns its Boolean result.
 */
package filtereditor

import editdialog.EditDialogConfig
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorRouter

internal class RadiusInputCallback(private val router: FilterEditorRouter) : EditDialogConfig.InputCallback {
    override fun onInput(inputText: String): Boolean {
        return (router.screen as FilterEditorInteractor).setRadius(inputText)
    }
}
