/*
 * Converts four dimension resources to pixels once, then RecyclerView asks getItemOffsets for
 * every child and receives those values as margins.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces list items by the given dimensions: [left] and [right] on every item, [top] above and
 * [bottom] below each one. With [includeEdges] false the first item gets no top space and the
 * last no bottom space.
 */
class SpacingItemDecoration(
    @DimenRes left: Int,
    @DimenRes right: Int,
    @DimenRes top: Int,
    @DimenRes bottom: Int,
    context: Context,
    private val includeEdges: Boolean
) : RecyclerView.ItemDecoration() {

    private val left = context.resources.getDimensionPixelSize(left)
    private val right = context.resources.getDimensionPixelSize(right)
    private val top = context.resources.getDimensionPixelSize(top)
    private val bottom = context.resources.getDimensionPixelSize(bottom)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as ones being removed, keep whatever outRect
        // already holds.
        if (position == RecyclerView.NO_POSITION) return
        // Without an adapter, last is -1 and never matches. With 5 items, last is 4. With 1 item,
        // that item is both first and last, so includeEdges false drops both its top and bottom
        // space.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = left
        outRect.right = right
        outRect.top = if (!includeEdges && position == 0) 0 else top
        outRect.bottom = if (!includeEdges && position == last) 0 else bottom
    }
}
