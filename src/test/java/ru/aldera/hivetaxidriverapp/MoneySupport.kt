/*
 * Helpers read and click Compose content found inside a plain View tree, by walking down to each
 * Compose root and taking its semantics nodes. composeTexts and composeClick both start from that
 * walk, and only visible subtrees count. freshComposeDispatcher has to run before a test touches
 * Compose (MoneyTest calls it in @Before), because it rewires the process-wide dispatcher to the
 * current test's looper.
 */
package ru.aldera.hivetaxidriverapp

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** Reads and clicks what the Compose screens show, through their semantics (no Compose test library is served). */
object MoneySupport {

    /** Every text the visible Compose views under [root] show. */
    @JvmStatic
    fun composeTexts(root: View): List<String> =
        nodes(root).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the Compose element that shows [text]; false when none does. */
    @JvmStatic
    fun composeClick(root: View, text: String): Boolean {
        // Only nodes that carry both a click action and a text equal to the label, compared
        // exactly, qualify, and the first found in tree order wins.
        val node = nodes(root).firstOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        } ?: return false
        // Returns what the click action returns, or false when the action has no lambda.
        return node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
    }

    /**
     * Compose's main-thread dispatcher is made once per JVM; Robolectric empties the main looper and makes a
     * new Choreographer for each test, so a dispatcher from an earlier test waits for a frame that never
     * comes (no recomposition). Point it at this test's looper and Choreographer and run what it holds.
     */
    @JvmStatic
    fun freshComposeDispatcher() {
        // Takes the dispatcher from the Main context by its interceptor key, so the object the
        // Compose views use is the one rewired.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        // The fields are private, so each is set through reflection on the dispatcher object.
        fun set(name: String, value: Any?) =
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.set(main, value)
        set("choreographer", Choreographer.getInstance())
        set("handler", Handler(Looper.getMainLooper()))
        set("scheduledTrampolineDispatch", false)
        set("scheduledFrameDispatch", false)
        // With both scheduled flags cleared, dispatching a no-op makes the dispatcher schedule
        // itself again on the new handler and Choreographer, which also runs the work it already
        // held.
        main.dispatch(EmptyCoroutineContext, Runnable { })
    }

    private fun nodes(view: View): List<SemanticsNode> {
        // A view that is not VISIBLE prunes its whole subtree, so hidden screens contribute no
        // texts.
        if (view.visibility != View.VISIBLE) return emptyList()
        // A Compose root gives all its semantics nodes, with merging on, and the walk does not go
        // further into it.
        if (view is ViewRootForTest) return view.semanticsOwner.getAllSemanticsNodes(true)
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
    }
}
