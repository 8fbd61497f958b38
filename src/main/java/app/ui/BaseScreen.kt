/*
 * Base class for screens that hold a router and a Main-thread coroutine scope. The scope is
 * created lazily with a SupervisorJob, so one failing child does not cancel the others.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

abstract class BaseScreen {

    @get:JvmName("routerValue") @set:JvmName("assignRouter")
    lateinit var router: Router<*, *>

    private val coroutineScope = lazy { CoroutineScope(Dispatchers.Main.plus(SupervisorJob(null))) }

    val scope: CoroutineScope by coroutineScope

    fun <R : Router<*, *>> getRouter(): R {
        return router as R
    }

    open fun cancelScope(){
        // This check avoids creating a scope only to cancel it.
        if(coroutineScope.isInitialized()) {
            scope.coroutineContext.cancelChildren(null)
            scope.cancel(null)
        }
    }

    fun setRouter(router: Router<*,*>): BaseScreen {
        this.router = router
        return this
    }

    open fun onCreateView() = Unit
}
