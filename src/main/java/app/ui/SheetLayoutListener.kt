/*
 * Hooks a bottom sheet's layout-time step into the view tree, choosing one of two BaseBottomSheet
 * helpers by mode.
 */
package app.ui

import android.view.ViewTreeObserver
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet

/**
 * Mode 0 fades the background in once laid out (no animation); mode 1 expands the hidden sheet.
 */
class SheetLayoutListener(private val sheet: BaseBottomSheet<*, *>, private val mode: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Any mode other than 0 takes the hide path. This runs on every layout pass for as long as
        // the listener is registered.
        if (mode == 0) BaseBottomSheet.fadeInOnLayout(sheet) else BaseBottomSheet.hideOnLayout(sheet)
    }
}
