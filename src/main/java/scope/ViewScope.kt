/*
 * Gives each instance its own SupervisorJob on the main dispatcher; cancelling coroutineContext
 * stops all its coroutines, and nothing in this class does so.
 */
package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope of one view: main thread, a failing child does not cancel the others.
 */
class ViewScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}
