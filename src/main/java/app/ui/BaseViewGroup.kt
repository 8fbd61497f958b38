/*
 * Contract for view containers with lifecycle callbacks, saved state, transitions and their own
 * coroutine scope. ViewGroupHelper holds the shared logic: cancel stops the scope's children and
 * then the scope itself. Observe runs an action on each value of a flow inside that scope and
 * returns the Job, so a caller can stop just that one collection.
 */
package app.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.transition.Transition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

interface BaseViewGroup {

    object ViewGroupHelper {
        fun cancel(viewGroup: BaseViewGroup) {
            viewGroup.getScope().coroutineContext.cancelChildren(null)
            viewGroup.getScope().cancel(null)
        }

        fun <T> observe(viewGroup: BaseViewGroup, flow: Flow<T>, action: suspend T.() -> Unit): Job {
            return flow.onEach { value -> action(value) }.launchIn(viewGroup.getScope())
        }
    }

    fun onCreate()

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun getScope(): CoroutineScope

    fun cancelScope() = ViewGroupHelper.cancel(this)

    fun restoreState(savedState: Bundle?)

    fun getSavedState(): Bundle?

    fun getContainer(): ViewGroup

    fun getEnterTransition(): Transition?

    fun getExitTransition(): Transition?
}
