/*
 * Router that creates a screen view, tags its container with getName() and tracks it as
 * currentView for pause and resume. A Bundle saved by detachView is handed to the next attachView.
 * removeView finds the view again by its tag, then destroys and removes it.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.os.Bundle
import android.view.ViewGroup
import androidx.transition.TransitionManager
import app.ui.BaseScreen
import app.ui.BaseViewGroup
import app.ui.ComponentHolder
import app.ui.Router
import app.ui.SettingsStore

abstract class BaseViewRouter(
    componentHolder: ComponentHolder<BaseScreen>
): Router<BaseScreen, ComponentHolder<BaseScreen>>(componentHolder) {
    protected var currentView: BaseViewGroup? = null
        private set

    private var savedState: Bundle? = null

    override fun getMode(): Byte = 2

    /**
     * Starts the exit transition before adding, so the insertion is animated. Passing first puts
     * the view at index 0, beneath existing children. Saved state is restored after onCreate and
     * after the view is added.
     */
    fun attachView(containerGroup: ViewGroup, first: Boolean = false, animated: Boolean = true) {
        val group = createView(containerGroup).apply {
            onCreate()
        }
        val view = group.getContainer().apply {
            tag = getName()
        }
        if (animated) {
            group.getExitTransition()?.let { TransitionManager.beginDelayedTransition(containerGroup, it) }
        }
        if (first) containerGroup.addView(view, 0) else containerGroup.addView(view)
        group.restoreState(savedState)
        currentView = group
    }

    /**
     * Without saveState the view is neither saved nor destroyed; only the reference is dropped.
     */
    fun detachView(saveState: Boolean) {
        val view = currentView ?: return
        if (saveState) {
            savedState = view.getSavedState()
            view.onDestroy()
        }
        currentView = null
    }

    fun pauseCurrent() {
        currentView?.onPause()
    }

    fun resumeCurrent() {
        currentView?.onResume()
    }

    fun removeView(containerGroup: ViewGroup, animated: Boolean) {
        currentView = null
        // Looks the view up by the tag set in attachView; nothing happens when no BaseViewGroup
        // with that tag is present.
        val group: ViewGroup? = containerGroup.findViewWithTag(getName())
        if (group is BaseViewGroup) {
            if (animated) {
                group.getEnterTransition()?.let { TransitionManager.beginDelayedTransition(containerGroup, it) }
            }
            group.onDestroy()
            containerGroup.removeView(group)
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected val viewModel: SettingsStore
        get() { return screen as SettingsStore }

    abstract fun createView(containerGroup: ViewGroup): BaseViewGroup
    abstract fun shouldKeep(): Boolean
}
