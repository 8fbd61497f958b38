package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.z_2

private class UndispatchedCollector<T>(collector: FlowCollector<T>, context: CoroutineContext) : FlowCollector<T> {
    /**
     * Computed once when the collector is built and reused by every emit, not recalculated per
     * value.
     */
    private val contextElements = z_2.b(context)
    private val scope = context
    private val collectBlock: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        ContextEmitter.emitRef(scope, value, contextElements, collectBlock)
    }
}
