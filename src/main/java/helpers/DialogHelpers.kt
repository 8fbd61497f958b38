package helpers

import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogComponent
import defaultdialog.DialogRouterFactory
import dialog.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter

/** Builds a default dialog component for [model] from [provider] (see DefaultDialogBuilderProvider.build). */
fun buildDialogComponent(provider: DefaultDialogBuilderProvider?, name: String, model: DefaultDialogModel): DefaultDialogComponent =
    DefaultDialogBuilderProvider.build(provider, name, model)

/** A default dialog router named [tag]. */
fun createDialogRouter(component: DefaultDialogComponent, tag: String): DefaultDialogRouter =
    DialogRouterFactory.create(component, tag)

/** Shows the string [resId] as a toast for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG). */
fun showToast(resId: Int, duration: Int) = Navigation.showToast(resId, duration)
