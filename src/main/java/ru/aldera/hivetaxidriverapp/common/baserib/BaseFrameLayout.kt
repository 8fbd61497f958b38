/*
 * Base screen view that adds its binding's root as its only child in onCreate. It keeps a
 * saved-state Bundle, a lazily made view scope and a cached activity. getActivity finds the
 * AppCompatActivity by walking the context's wrappers and keeps it until onDestroy clears it,
 * along with the scope if one was made.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.viewbinding.ViewBinding
import app.ui.BaseScreen
import app.ui.BaseViewGroup
import app.ui.SettingsStore
import scope.ViewScope

abstract class BaseFrameLayout<VB : ViewBinding, VM : SettingsStore>(
    protected val binding: VB,
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,null,defStyleAttr),BaseViewGroup {

    private val navigatorLazy: Lazy<ViewScope> = lazy { ViewScope() }
    private val navigator: ViewScope by navigatorLazy

    private var savedState: Bundle? = null

    private var activity: AppCompatActivity? = null

    init {
        isFocusable = true
        isClickable = true
    }

    /**
     * Creates an empty Bundle on demand, so the result is never null even after
     * restoreState(null).
     */
    override fun getSavedState(): Bundle? {
        if (savedState == null) {
            savedState = Bundle()
        }
        return savedState
    }

    override fun getEnterTransition(): Transition? = exitTransition

    override fun getExitTransition(): Transition? = enterTransition

    /**
     * Call once only: adding the same root again throws because it already has a parent.
     */
    override fun onCreate() {
        addView(binding.root)
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {
        // Dropping the cached activity keeps this view from holding it after destroy; a later
        // getActivity looks it up again.
        activity = null
        if (navigatorLazy.isInitialized()) {
            cancelScope()
        }
    }

    override fun restoreState(savedState: Bundle?) {
        this.savedState = savedState
    }

    override fun getScope(): ViewScope = navigator

    override fun getContainer(): ViewGroup = this

    protected val currentState: Bundle?
        get() = this.savedState

    protected fun getActivity(): AppCompatActivity {
        if (activity != null) return activity!!

        // Unwraps baseContext step by step and throws IllegalStateException when the chain ends
        // without an AppCompatActivity.
        var context = context
        while (context is ContextWrapper) {
            if (context is AppCompatActivity) {
                activity = context
                return context
            }
            context = context.baseContext
        }
        throw IllegalStateException("AppCompatActivity not found")
    }

    private val enterTransition = Fade(Fade.IN).apply {
        addTarget(this@BaseFrameLayout)
        translationX = 0f
        translationY = 0f
        setDuration(170L)
    }

    private val exitTransition = Fade(Fade.OUT).apply {
        addTarget(this@BaseFrameLayout)
        translationX = width.toFloat()
        translationY = height.toFloat()
        setDuration(170L)
    }
}
