/*
 * Confirm callback for the default dialog; running it starts an update through UpdateManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.utils.UpdateManager

internal object UpdateTrigger : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        UpdateManager.startUpdate()
    }
}
