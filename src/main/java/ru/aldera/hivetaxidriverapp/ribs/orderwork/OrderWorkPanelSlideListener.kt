/*
 * Each time the sliding map panel settles fully open or fully down, this swaps which of the show
 * and hide handles is visible and switches touch dragging off on the panel. The handles and the
 * panel are looked up under the given view on every change.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.view.View
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Shows the handle that fits the map panel's state: "show" while it is down, "hide" while it is
 * open. Dragging is turned off again once the panel settles, until a handle is touched.
 */
class OrderWorkPanelSlideListener(private val view: View) : SlidingUpPanelLayout.PanelSlideListener {

    override fun onPanelSlide(panel: View?, slideOffset: Float) = Unit

    override fun onPanelStateChanged(
        panel: View?,
        previousState: SlidingUpPanelLayout.PanelState?,
        newState: SlidingUpPanelLayout.PanelState?
    ) {
        val expanded = newState == SlidingUpPanelLayout.PanelState.EXPANDED
        val collapsed = newState == SlidingUpPanelLayout.PanelState.COLLAPSED
        // Dragging, anchored and hidden states change nothing, so the handles keep whatever the
        // last settle left.
        if (!expanded && !collapsed) return
        view.findViewById<View>(R.id.show_panel)?.visibility = if (collapsed) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.hide_panel)?.visibility = if (expanded) View.VISIBLE else View.GONE
        view.findViewById<SlidingUpPanelLayout>(R.id.sl_panel)?.isTouchEnabled = false
    }
}
