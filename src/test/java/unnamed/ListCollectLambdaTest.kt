/*
 * Tests the collecting lambda's direct start, its stepwise resumption, and how it rejects a failed
 * input or an unknown step. Outcomes delivered to the completion are recorded in order.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

class ListCollectLambdaTest {
    private val outcomes = ArrayList<Result<Any?>>()
    private val done = Continuation<Any?>(EmptyCoroutineContext) { outcomes += it }

    @Test
    fun start() {
        assertEquals("a", ListCollectLambda(emptyList(), ArrayList(), null).invoke("a", done))
        // A one-element list of Int makes invoke throw ClassCastException.
        assertFailsWith<ClassCastException> { ListCollectLambda(listOf(1), ArrayList(), null).invoke("a", done) }
    }

    @Test
    fun resume() {
        val output = ArrayList<Any?>()
        val lambda = ListCollectLambda(listOf(null, null), output, null).create("a", done)
        // Each resume feeds one value, and only index 1 is collected.
        for (value in listOf(Unit, true, "v", false)) lambda.resumeWith(Result.success(value))
        assertEquals(listOf<Any?>(CollectedItem(1, null)), output)
        assertEquals(Result.success<Any?>("v"), outcomes.last())
        // The first three resumes reach the completion as NullPointerException failures, and only
        // the fourth outcome succeeds with "v".
        outcomes.dropLast(1).forEach { assertIs<NullPointerException>(it.exceptionOrNull()) }
        assertEquals(4, outcomes.size)
    }

    @Test
    fun refusals() {
        val lambda = ListCollectLambda(emptyList(), ArrayList(), null)
        // A failed Result given as input is rethrown as its own exception.
        assertFailsWith<ArithmeticException> { lambda.invokeSuspend(Result.failure<Any?>(ArithmeticException())) }
        // A label of 3 makes invokeSuspend throw IllegalStateException.
        lambda.label = 3
        assertFailsWith<IllegalStateException> { lambda.invokeSuspend(Unit) }
    }
}
