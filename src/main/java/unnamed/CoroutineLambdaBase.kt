/*
 * Base for hand-built suspend lambdas. Each resume unwraps a success value and passes it to
 * invokeSuspend, or passes the failed Result itself. The returned value or thrown exception then
 * reaches the completion, unless the step suspended.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Pairs a position with a value, and data-class equality lets tests compare instances by these
 * fields.
 */
internal data class CollectedItem(val index: Int, val value: Any?)

/** A suspend lambda's base: runs [invokeSuspend] on each resume and hands its outcome to the completion. */
internal abstract class CoroutineLambdaBase(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {

    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        // runCatching turns any exception from invokeSuspend into a failed outcome instead of
        // letting it escape resumeWith.
        val outcome = runCatching { invokeSuspend(if (result.isSuccess) result.getOrNull() else result) }
        // A COROUTINE_SUSPENDED return means the step is unfinished, so the completion is not
        // resumed yet.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion!!.resumeWith(outcome)
    }
}
