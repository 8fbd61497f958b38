/*
 * Toggles a bottom sheet when clicked. If the sheet is hidden, it marks its layout as pending,
 * fades the background to transparent over 190 ms, and then toggles the sheet through
 * SheetHideRunnable with mode 0.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet

class SheetExpandClickListener(
    val sheet: BaseBottomSheet<*, *>,
    val backgroundView: FrameLayout
) : View.OnClickListener{

    override fun onClick(view: View?) {
        if (BaseBottomSheet.getSheetBehavior(sheet).state == BottomSheetBehavior.STATE_HIDDEN) {
            BaseBottomSheet.setLayoutPending(sheet, true)
            backgroundView.animate().alpha(0.0f).setDuration(190).withEndAction(
                SheetHideRunnable(sheet, mode = 0)
            ).start()
        } else {
            sheet.toggle()
        }
    }
}
