/*
 * Wraps a Kotlin lambda as the dialog's ConfirmCallback and runs it when run is called.
 */
package orderwork

import defaultdialog.DefaultDialogInteractor

class InvokeCallback internal constructor(
    private val action: () -> Unit
) : DefaultDialogInteractor.ConfirmCallback {
    override fun run() {
        action.invoke()
    }
}
