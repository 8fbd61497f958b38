package lifecycle

import app.ui.BaseViewGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** Collects flows for views, in the view's own scope, so collection stops when the view is destroyed. */
object FlowObserver {

    /** Runs [action] with every value of [flow] while [view] lives. */
    fun <T> observe(view: BaseViewGroup, flow: Flow<T>, action: suspend (T) -> Unit): Job =
        BaseViewGroup.ViewGroupHelper.observe(view, flow) { action(this) }
}
