/*
 * Dialog cancel callback that closes the inspection photo router it was given when run.
 */
package app.inspection.photo

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.inspectionphoto.InspectionPhotoRouter

class CloseRouterAction(private val router: InspectionPhotoRouter) : DefaultDialogInteractor.CancelCallback {

    override fun run() {
        router.close()
    }
}
