/*
 * Full-screen frame that hosts a background view and a coordinator layout whose child container is
 * driven by CustomBottomSheetBehavior. onCreate builds that hierarchy, puts the sheet in the
 * hidden state and registers a global layout listener. The companion's static helpers read and
 * change the private views, behavior and flags for code outside the class. SheetCallback ties the
 * behavior back to the sheet: it fades the background as the sheet slides and calls onDismissed
 * when the sheet reaches the hidden state. Views and the behavior are built lazily by factory
 * objects, and the view scope only when first requested.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.Transition
import androidx.viewbinding.ViewBinding
import app.ui.BaseScreen
import app.ui.BaseViewGroup
import app.ui.SettingsStore
import app.ui.SheetHideRunnable
import app.ui.SheetLayoutListener
import ru.aldera.hivetaxidriverapp.common.bottomsheet.CustomBottomSheetBehavior
import scope.ViewScope

abstract class BaseBottomSheet<VB : ViewBinding, VM : SettingsStore>(
    val binding: VB,
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, null, defStyleAttr), BaseViewGroup {
    /**
     * The lazy handle is kept so onDestroy can tell whether the scope was ever created.
     */
    private val navigatorLazy: Lazy<ViewScope> = lazy { ViewScope() }
    private val navigator: ViewScope by navigatorLazy

    private var savedState: Bundle? = null
    private val animated = true

    /**
     * Each part is built by its factory on first access.
     */
    private val coordinatorLayout: Lazy<CoordinatorLayout> =
        lazy(SheetCoordinatorFactory(context))
    private val containerGroup: Lazy<ViewGroup> =
        lazy(SheetContainerFactory(context, this))
    private val phoneBehavior: Lazy<CustomBottomSheetBehavior<ViewGroup>> =
        lazy(SheetBehaviorFactory(this))
    private val backgroundView: Lazy<FrameLayout> =
        lazy(SheetBackgroundFactory(context, this))

    private val behavior: CustomBottomSheetBehavior<ViewGroup>
        get() = phoneBehavior.value

    /**
     * True while outside code, through setLayoutPending, marks a layout as pending; scheduleLayout
     * then does nothing.
     */
    private var layoutPending = false
    /**
     * Listener 0 serves the non-animated path and listener 1 serves scheduleLayout; onDestroy
     * removes both.
     */
    private val preDrawListener = SheetLayoutListener(this, 0)
    private val layoutListener = SheetLayoutListener(this, 1)

    init {
        isFocusable = true
        isClickable = true
    }

    /**
     * Creates an empty Bundle on demand, so callers get a non-null state even after
     * restoreState(null).
     */
    override fun getSavedState(): Bundle? {
        if (savedState == null) {
            savedState = Bundle()
        }
        return savedState
    }

    override fun restoreState(savedState: Bundle?) {
        this.savedState = savedState
    }

    override fun getExitTransition(): Transition? = null

    override fun getEnterTransition(): Transition? = null

    open fun getAnchorView(): View? = null

    override fun getContainer(): ViewGroup = this

    abstract fun onDismissed()
    override fun onCreate() {
        // The background is added first so it lies beneath the coordinator; only the coordinator
        // gets the top margin from getTopMargin.
        addView(
            backgroundView.value,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        addView(
            coordinatorLayout.value,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                .apply { setMargins(0, getTopMargin(), 0, 0) }
        )
        // The container's layout params must already be CoordinatorLayout.LayoutParams, or the
        // cast throws.
        coordinatorLayout.value.addView(
            containerGroup.value,
            (containerGroup.value.layoutParams as CoordinatorLayout.LayoutParams)
                .apply {
                    setBehavior(CustomBottomSheetBehavior<ViewGroup>(context, null as AttributeSet?))
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
        )
        // The sheet starts hidden; shouldAnimate decides whether the layout listener or the
        // pre-draw listener runs next.
        behavior.state = STATE_HIDDEN
        behavior.addCallback(SheetCallback())
        if (shouldAnimate()) {
            scheduleLayout()
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(preDrawListener)
        }
    }

    /**
     * Registers the layout listener and requests a layout so the listener fires on the next pass;
     * does nothing while a layout is pending or once the sheet is expanded.
     */
    fun scheduleLayout() {
        if (!layoutPending && behavior.state != STATE_EXPANDED) {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            requestLayout()
        }
    }

    /**
     * When the sheet is already hidden no state change follows, so onDismissed is called directly;
     * otherwise the behavior is asked to hide, and SheetCallback calls onDismissed when the hidden
     * state is reported.
     */
    fun toggle() {
        if (behavior.state == STATE_HIDDEN) {
            onDismissed()
            return
        }
        behavior.state = STATE_HIDDEN
    }

    open fun shouldAnimate() = animated

    open fun getTopMargin(): Int {
        return 0
    }

    override fun onPause() {}

    override fun onResume() {}

    /**
     * Cancels the scope only if it was created, so destroying never builds a scope just to cancel
     * it.
     */
    override fun onDestroy() {
        if (navigatorLazy.isInitialized()) {
            cancelScope()
        }
        viewTreeObserver.removeOnGlobalLayoutListener(preDrawListener)
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun getScope(): ViewScope = navigator

    private inner class SheetCallback : CustomBottomSheetBehavior.StateCallback() {
        /**
         * Set to true on the first expansion and never reset.
         */
        private var hasExpanded = false

        // fades the background with the sheet once animation is enabled or the sheet has been expanded
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (shouldAnimate() || hasExpanded) {
                // Alpha is the offset plus one: an offset of -1 gives 0, -0.5 gives 0.5 and 0
                // gives 1.
                getSheetBackground(this@BaseBottomSheet).alpha = slideOffset + 1.0f
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == STATE_HIDDEN) {
                onDismissed()
            }
            if (!hasExpanded && newState == STATE_EXPANDED) {
                hasExpanded = true
            }
        }
    }

    companion object {
        private const val STATE_EXPANDED = 3
        private const val STATE_HIDDEN = 5

        @JvmStatic
        fun hideOnLayout(sheet: BaseBottomSheet<*, *>) {
            if (sheet.behavior.state == STATE_HIDDEN) {
                sheet.getAnchorView()?.visibility = View.GONE
                sheet.backgroundView.value.clearAnimation()
                sheet.behavior.state = STATE_EXPANDED
            }
            sheet.viewTreeObserver.removeOnGlobalLayoutListener(sheet.layoutListener)
        }

        @JvmStatic
        fun showOnLayout(sheet: BaseBottomSheet<*, *>){
            if (sheet.behavior.state == STATE_HIDDEN) {
                sheet.getAnchorView()?.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun fadeInOnLayout(sheet: BaseBottomSheet<*, *>){
            sheet.backgroundView.value.animate().alpha(1.0f).setDuration(190L)
                .withEndAction(SheetHideRunnable(sheet, 1)).start()
            sheet.viewTreeObserver.removeOnGlobalLayoutListener(sheet.preDrawListener)
        }

        /**
         * This accessor and those below expose private state to code outside the class.
         */
        @JvmStatic
        fun getSheetContainer(sheet: BaseBottomSheet<*, *>) = sheet.containerGroup.value

        @JvmStatic
        fun getSheetBackground(sheet: BaseBottomSheet<*, *>) = sheet.backgroundView.value

        @JvmStatic
        fun getSheetBehavior(sheet: BaseBottomSheet<*, *>) = sheet.behavior

        @JvmStatic
        fun setLayoutPending(sheet: BaseBottomSheet<*, *>, pending: Boolean) {
            sheet.layoutPending = pending
        }
    }
}
