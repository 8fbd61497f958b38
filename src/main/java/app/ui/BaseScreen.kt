package app.ui

import d0.f0_2
import d0.p0_2

abstract class BaseScreen {

    private lateinit var router: Router<*, *>

    /**
     * Lazy, so cancelScope can skip screens whose scope was never touched.
     */
    private val coroutineScope = lazy { d0.f.c(p0_2.a().plus(d0.f.d(null, 1))) }

    val scope: f0_2 by coroutineScope

    fun <R : Router<*, *>> getRouter(): R {
        // Unchecked cast: a mismatched R fails only where the result is used.
        return router as R
    }

    open fun cancelScope(){
        if(coroutineScope.isInitialized()) {
            d0.f.j(scope.coroutineContext, null, 1, null)
            d0.f.g(scope, null, 1)
        }
    }

    fun setRouter(router: Router<*,*>): BaseScreen {
        this.router = router
        return this
    }

    open fun onCreateView() = Unit
}
