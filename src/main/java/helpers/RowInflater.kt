/*
 * Only parent's context is used; root and attachToRoot go straight to LayoutInflater.
 */
package helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a list row from the context of the view that holds the list. */
object RowInflater {
    /**
     * With a non-null root and attachToRoot true, the root is returned, not the row.
     */
    @JvmStatic
    fun inflate(parent: View, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
}
