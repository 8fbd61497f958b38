/*
 * Keeps one app-wide list of routers, bottom to top, and a weak link to the current activity;
 * push, pop and the clear calls change the list and attach or detach views to match, while resume
 * and pause follow the activity's lifecycle.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ui.Router
import java.lang.ref.WeakReference
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The router stack of the app. Routers are found by name (Router.getName()); a view router's view
 * lives in the attached activity's screens container. An opaque router hides the views below it,
 * a transparent one (dialog, sheet) leaves them shown. While the activity is resumed, a view that
 * is shown is resumed and one that is covered or taken off is paused first.
 */
object Navigation {

    private class Entry(val router: Router<*, *>, val transparent: Boolean)

    private val stack = ArrayList<Entry>()
    /**
     * Weak, so the stack does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun getActivity(): Activity? = activityRef?.get()?.takeUnless { it.isDestroyed }

    fun getAppContext(): Context = App.instance!!.applicationContext

    /** The attached activity, or the application when none is attached. */
    fun getContext(): Context = getActivity() ?: getAppContext()

    fun showToast(resId: Int, duration: Int) {
        Toast.makeText(getAppContext(), resId, duration).show()
    }

    /**
     * Searches from the top, so with duplicate names the topmost router wins.
     */
    fun findRouter(name: String): Router<*, *>? = stack.lastOrNull { it.router.getName() == name }?.router

    fun hasRouter(name: String) = findRouter(name) != null

    fun push(router: Router<*, *>, isTransparent: Boolean = false) {
        // An opaque push first takes down every shown view, saving its state; a transparent push
        // leaves them up.
        if (!isTransparent) visible().forEach { detach(it, true) }
        stack.add(Entry(router, isTransparent))
        // With no live activity the router is stacked but gets no view until clearView attaches
        // it.
        container()?.let { (router as? BaseViewRouter)?.attachView(it) }
        if (isResumed()) (router as? BaseViewRouter)?.resumeCurrent()
    }

    fun pop(router: Router<*, *>) {
        // Matched by identity, topmost first; an unknown router is ignored.
        val entry = stack.lastOrNull { it.router === router } ?: return
        // Read before removal, since afterwards visible() no longer has the entry.
        val wasVisible = entry in visible()
        detach(entry, false)
        stack.remove(entry)
        router.release()
        // Only a shown opaque router covered anything, so only then are the now-visible views
        // attached again and resumed.
        if (wasVisible && !entry.transparent) container()?.let {
            attachVisible(it)
            if (isResumed()) resume()
        }
    }

    fun removeRouter(name: String) {
        findRouter(name)?.let { pop(it) }
    }

    /** Pops every router above the one named; nothing happens when it is not on the stack. */
    fun popTo(name: String) {
        if (!hasRouter(name)) return
        // The named router stays; the loop ends because hasRouter found it.
        while (stack.last().router.getName() != name) pop(stack.last().router)
    }

    /** Back: the top view router keeps itself (shouldKeep) or is popped. False when there is none. */
    fun goBack(): Boolean {
        // True means back was handled, even when shouldKeep left the router in place.
        val top = stack.lastOrNull { it.router is BaseViewRouter }?.router as BaseViewRouter? ?: return false
        if (!top.shouldKeep()) pop(top)
        return true
    }

    /** The activity resumed: the views shown are resumed. */
    fun resume() {
        visible().forEach { (it.router as BaseViewRouter).resumeCurrent() }
    }

    /** The activity pauses: the views shown are paused. */
    fun pause() {
        visible().forEach { (it.router as BaseViewRouter).pauseCurrent() }
    }

    /** Empties the container and shows in it the views of the routers on the stack. */
    fun clearView(container: ViewGroup) {
        // Covered view routers drop their views too, saving state, before the container is
        // emptied.
        stack.forEach { (it.router as? BaseViewRouter)?.detachView(true) }
        container.removeAllViews()
        attachVisible(container)
    }

    /** Takes every view off the screen, keeping the routers and their saved state. */
    fun clearAll() {
        visible().forEach { detach(it, true) }
    }

    /** Removes every router that has a view; viewless routers (services, main) stay. */
    fun clearStack() {
        // Popped top down; popping an opaque router may re-attach those beneath it before their
        // own turn.
        stack.filter { it.router is BaseViewRouter }.reversed().forEach { pop(it.router) }
    }

    /** Removes every router. */
    fun clear() {
        stack.reversed().forEach { pop(it.router) }
    }

    /**
     * False with no live activity, or with one that is not a LifecycleOwner.
     */
    private fun isResumed() =
        (getActivity() as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true

    private fun container(): ViewGroup? = getActivity()?.findViewById(R.id.screens_container)

    private fun visible(): List<Entry> {
        val views = stack.filter { it.router is BaseViewRouter }
        // The topmost opaque view and the transparent ones above it show: [A opaque, B opaque, C
        // sheet] gives [B, C]; with none opaque, all show.
        val lastOpaque = views.indexOfLast { !it.transparent }
        return if (lastOpaque < 0) views else views.subList(lastOpaque, views.size)
    }

    private fun attachVisible(container: ViewGroup) {
        visible().forEach { (it.router as BaseViewRouter).attachView(container, animated = false) }
    }

    private fun detach(entry: Entry, saveState: Boolean) {
        val router = entry.router as? BaseViewRouter ?: return
        // Pauses only while resumed, matching push, which resumes only then.
        if (isResumed()) router.pauseCurrent()
        router.detachView(saveState)
        container()?.let { router.removeView(it, false) }
    }
}
