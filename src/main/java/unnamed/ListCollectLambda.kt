package unnamed

import kotlin.coroutines.Continuation

internal class ListCollectLambda(
    val items: List<Any?>,
    val output: ArrayList<Any?>,
    completion: Continuation<Any?>?
) : CoroutineLambdaBase(2, completion), TwoArgFunction {

    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<Any?>) as ListCollectLambda).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> =
        ListCollectLambda(items, output, completion as Continuation<Any?>).apply {
            accumulator = value
        }

    var accumulator: Any? = null
    var iterator: Iterator<Any?>? = null
    var pending: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
        var i = result
        val j: Int = label
        var h: Iterator<Any?>
        var k: MutableList<Any?>
        when (j) {
            0 -> {
                kotlin.throwOnFailure(i)
                i = accumulator
                h = items.iterator()
                k = output
            }
            1 -> {
                val i1 = pending
                h = iterator!!
                // In states 1 and 2 accumulator holds the output list saved beforehand; in state 0
                // it holds the create argument.
                k = accumulator as MutableList<Any?>
                kotlin.throwOnFailure(i)
                // The resumed result must be a Boolean; false carries the saved pending value
                // forward.
                if (!(i as Boolean)) {
                    i = i1
                } else {
                    k.add(CollectedItem(1, null))
                    accumulator = k
                    iterator = h
                    pending = null
                    label = 2
                    throw NullPointerException()
                }
            }
            2 -> {
                h = iterator!!
                k = accumulator as MutableList<Any?>
                kotlin.throwOnFailure(i)
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // With no elements left the current value is returned; for an empty items list, state 0
        // returns the argument given to create unchanged.
        if (!h.hasNext()) {
            return i
        }
        // An element can never be invoked here: a non-null one fails the cast, a null one fails the call.
        if (h.next() != null) {
            throw ClassCastException()
        }
        // List, iterator and current value are saved before label changes, so state 1 resumes at
        // the same position.
        accumulator = k
        iterator = h
        pending = i
        label = 1
        throw NullPointerException()
    }
}
