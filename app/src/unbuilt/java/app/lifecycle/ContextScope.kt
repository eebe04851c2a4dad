/*
 * Coroutine scope over a given context that cancels the context's Job when closed.
 */
package app.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ContextScope(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, CoroutineScope {
    override fun close() {
        // If the context holds no Job, close does nothing.
        coroutineContext[Job]?.cancel(null)
    }
}
