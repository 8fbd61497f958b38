/*
 * Describes one default dialog: its texts, its button callbacks and when it closes. The
 * constructor's button parameters are renamed into the properties the dialog reads, and the three
 * dismiss flags encode the closing rules.
 */
package dialog

import defaultdialog.DefaultDialogInteractor

/**
 * Everything one default dialog shows and does. A null text hides its view (the positive and
 * negative buttons) or keeps the layout's text (the message). Both buttons always close the
 * dialog after their callback; a tap on the backdrop or back closes it only when [cancelable].
 */
class DefaultDialogModel(
    val title: String? = null,
    val message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    positiveAction: DefaultDialogInteractor.ConfirmCallback? = null,
    negativeAction: DefaultDialogInteractor.CancelCallback? = null,
    cancelable: Boolean = true,
    val dismissCallback: DefaultDialogInteractor.DismissCallback? = null
) {
    /**
     * Callers pass positiveText but readers see positiveButtonText; a null value hides the button.
     */
    val positiveButtonText: String? = positiveText
    val negativeButtonText: String? = negativeText
    val confirmCallback: DefaultDialogInteractor.ConfirmCallback? = positiveAction
    val cancelCallback: DefaultDialogInteractor.CancelCallback? = negativeAction
    /**
     * Fixed at true, so neither button callback can keep the dialog open.
     */
    val dismissOnConfirm: Boolean = true
    val dismissOnCancel: Boolean = true
    /**
     * The only flag taken from the caller: false keeps the dialog open on a backdrop tap or back.
     */
    val dismissOnDismiss: Boolean = cancelable
}
