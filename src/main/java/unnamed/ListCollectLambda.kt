/*
 * Runs a two-argument suspend lambda as a resumable state machine that walks items and can append
 * CollectedItem entries to output. invoke builds a fresh instance through create, then starts it
 * at label 0. Before each suspension point, the iterator, output list and pending value are stored
 * in fields, and label selects where the next resume continues.
 */
package unnamed

import kotlin.coroutines.Continuation

internal class ListCollectLambda(
    val items: List<Any?>,
    val output: ArrayList<Any?>,
    completion: Continuation<Any?>?
) : CoroutineLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The second argument must be a Continuation. Unit is passed as the first result, and label 0
     * only checks it for failure.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<Any?>) as ListCollectLambda).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> =
        ListCollectLambda(items, output, completion as Continuation<Any?>).apply {
            accumulator = value
        }

    /**
     * Holds the create argument until label 0 reads it. Afterwards it holds the output list across
     * suspensions.
     */
    var accumulator: Any? = null
    var iterator: Iterator<Any?>? = null
    var pending: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        var current = result
        var elements: Iterator<Any?>
        var outputList: MutableList<Any?>
        when (label) {
            0 -> {
                kotlin.throwOnFailure(current)
                current = accumulator
                elements = items.iterator()
                outputList = output
            }
            1 -> {
                val saved = pending
                elements = iterator!!
                outputList = accumulator as MutableList<Any?>
                kotlin.throwOnFailure(current)
                // A false result restores the value saved in pending. A true result records one
                // CollectedItem and moves to label 2.
                if (!(current as Boolean)) {
                    current = saved
                } else {
                    outputList.add(CollectedItem(1, null))
                    accumulator = outputList
                    iterator = elements
                    pending = null
                    label = 2
                    throw NullPointerException()
                }
            }
            2 -> {
                elements = iterator!!
                outputList = accumulator as MutableList<Any?>
                kotlin.throwOnFailure(current)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // When items is empty, a start at label 0 returns the create argument unchanged.
        if (!elements.hasNext()) {
            return current
        }
        // An element can never be invoked here: a non-null one fails the cast, a null one fails the call.
        if (elements.next() != null) {
            throw ClassCastException()
        }
        // These fields let a resume at label 1 continue with the same iterator and list.
        accumulator = outputList
        iterator = elements
        pending = current
        label = 1
        throw NullPointerException()
    }
}
