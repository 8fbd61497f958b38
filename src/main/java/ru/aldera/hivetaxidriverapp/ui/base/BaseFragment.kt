/*
 * The binding is made in onViewCreated and undone in onDestroyView before the base call, so bound
 * fields never outlive the view. Subclasses that override either method must call super to keep
 * this.
 */
package ru.aldera.hivetaxidriverapp.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

/**
 * Base of the fragment screens: binds the subclass's ButterKnife views once its view exists and
 * unbinds them with the view. getMainActivity() is the hosting work screen, null under any other
 * activity.
 */
open class BaseFragment : Fragment() {

    private var unbinder: Unbinder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds after super, on the view passed in.
        unbinder = ButterKnife.bind(this, view)
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        // Cleared so that a repeated onDestroyView does not unbind twice, which would throw.
        unbinder = null
        super.onDestroyView()
    }

    /** True when the fragment handled back itself. */
    open fun onBackPressed(): Boolean = false

    /**
     * Uses an as? cast, so any other host gives null instead of throwing.
     */
    fun getMainActivity(): MainScreen? = activity as? MainScreen

    /** What a hosting work screen does for its fragments. */
    interface MainScreen {
        fun closeApp()
        fun removeFragment(fragment: Fragment)
        fun openMarket()
    }
}
