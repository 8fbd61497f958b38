package app.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.transition.Transition
import d0.f0_2
import d0.h1_2
import kotlinx.coroutines.flow.d_2
import kotlinx.coroutines.flow.u_2

interface BaseViewGroup<VG : ViewGroup, VM: SettingsStore> {

    object ViewGroupHelper {
        /**
         * Same two calls as BaseScreen.cancelScope, but with no check that the scope exists,
         * because getScope is always called here.
         */
        fun cancel(viewGroup: BaseViewGroup<*, *>) {
            d0.f.j(viewGroup.getScope().coroutineContext, null, 1, null)
            d0.f.g(viewGroup.getScope(), null, 1)
        }

        /**
         * Each value from flow becomes the receiver of action, and collection is started in the
         * group's own scope.
         */
        fun <T> observe(viewGroup: BaseViewGroup<*, *>, flow: d_2<T>, action: suspend T.() -> Unit): h1_2 {
            return kotlinx.coroutines.flow.f.h(u_2(flow) { value -> action(value) }, viewGroup.getScope())
        }
    }

    fun onCreate()

    fun onDestroy()

    fun onStart()

    fun onStop()

    fun getScope(): f0_2

    fun restoreState(savedState: Bundle?)

    fun getSavedState(): Bundle?

    fun getContainer(): VG

    fun getEnterTransition(): Transition?

    fun getExitTransition(): Transition?
}
