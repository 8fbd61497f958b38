/*
 * The dialog texts to show, plus handlers for confirm, cancel and dismiss events.
 */
package defaultdialog

import ui.SettingsStore

interface DefaultDialogPresenter : SettingsStore {

    val title: String?
    val message: String?
    val negativeButtonText: String?
    val positiveButtonText: String?

    fun onConfirmClick()
    fun onCancelClick()
    fun onDismiss()
}
