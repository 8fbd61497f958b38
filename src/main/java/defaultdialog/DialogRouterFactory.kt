/*
 * Static factory, callable from Java as a plain static method, that wraps a dialog component and
 * its tag in a new DefaultDialogRouter.
 */
package defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter

object DialogRouterFactory {
    /** A dialog router named [tag], so Navigation finds, checks and removes it by that tag. */
    @JvmStatic
    fun create(component: DefaultDialogComponent, tag: String): DefaultDialogRouter =
        DefaultDialogRouter(component, tag)
}
