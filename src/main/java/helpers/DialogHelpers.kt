package helpers

import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogComponent
import defaultdialog.DialogRouterFactory
import dialog.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter

/** Builds a default dialog component for [model] from [provider] (see DefaultDialogBuilderProvider.build). */
fun buildDialogComponent(provider: DefaultDialogBuilderProvider?, name: String, model: DefaultDialogModel): DefaultDialogComponent =
    DefaultDialogBuilderProvider.build(provider, name, model)

/** A default dialog router named [tag]. */
fun createDialogRouter(component: DefaultDialogComponent, tag: String): DefaultDialogRouter =
    DialogRouterFactory.create(component, tag)
