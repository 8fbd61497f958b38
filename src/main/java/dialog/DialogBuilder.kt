package dialog

import helpers.buildDialogComponent
import helpers.createDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter

/** Builds the default dialog from [parent] for a model, as the inspection screen spells it. */
class DialogBuilder(private val parent: DialogParentComponent) {

    /** A default dialog router for [params], named [tag]. */
    fun build(params: DefaultDialogModel, tag: String): DefaultDialogRouter =
        createDialogRouter(buildDialogComponent(parent, "parent", params), tag)
}
