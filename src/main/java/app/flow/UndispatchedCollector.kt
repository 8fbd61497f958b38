/*
 * Wraps a FlowCollector so each emitted value reaches it inside a given coroutine context without
 * dispatching. The suppression is what lets the file use internal kotlinx.coroutines functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

private class UndispatchedCollector<T>(collector: FlowCollector<T>, context: CoroutineContext) : FlowCollector<T> {
    /**
     * Computed once here and reused on every emit.
     */
    private val contextElements = threadContextElements(context)
    private val scope = context
    private val collectBlock: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        withContextUndispatched(scope, value, contextElements, collectBlock)
    }
}
