/*
 * Each factory is a no-argument function that BaseBottomSheet calls to make one of its parts; the
 * container wraps the sheet's binding root, and the behavior factory reads the behavior back from
 * that container's layout params.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.SheetExpandClickListener
import ru.aldera.hivetaxidriverapp.common.bottomsheet.CustomBottomSheetBehavior

/** Lazy parts of BaseBottomSheet: coordinator, sheet container, its behavior and the dimmed background. */
class SheetCoordinatorFactory(private val context: Context) : () -> CoordinatorLayout {
    override fun invoke() = CoordinatorLayout(context)
}

class SheetContainerFactory(private val context: Context, private val sheet: BaseBottomSheet<*, *>) : () -> ViewGroup {
    override fun invoke(): ViewGroup = FrameLayout(context).apply {
        layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )
        // Android rejects adding a view that already has a parent, so this factory can run only
        // once per sheet binding.
        addView(sheet.binding.root)
    }
}

class SheetBehaviorFactory(private val sheet: BaseBottomSheet<*, *>) : () -> CustomBottomSheetBehavior<ViewGroup> {
    /**
     * Expects a CustomBottomSheetBehavior already set on the container's CoordinatorLayout params;
     * without one the casts throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (BaseBottomSheet.getSheetContainer(sheet).layoutParams as CoordinatorLayout.LayoutParams)
        .behavior as CustomBottomSheetBehavior<ViewGroup>
}

class SheetBackgroundFactory(private val context: Context, private val sheet: BaseBottomSheet<*, *>) : () -> FrameLayout {
    override fun invoke() = FrameLayout(context).apply {
        // Alpha 0x80 is 128 of 255, about half-opaque black; the view itself starts fully
        // invisible.
        setBackgroundColor(Color.argb(0x80, 0, 0, 0))
        alpha = 0f
        setOnClickListener(SheetExpandClickListener(sheet, this))
    }
}
