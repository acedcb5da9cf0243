/*
 * Runs the collecting lambda once directly and then step by step through resumeWith, printing
 * every outcome that reaches the completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

fun main() {
    val done = Continuation<Any?>(EmptyCoroutineContext) { println(it) }
    // An empty list gives invoke a plain return value, which is printed.
    println(ListCollectLambda(emptyList(), ArrayList(), null).invoke("argument", done))
    val output = ArrayList<Any?>()
    val lambda = ListCollectLambda(listOf(null, null), output, null).create("argument", done)
    // Four successful resumes drive the created lambda's steps in order.
    for (value in listOf(Unit, true, "value", false)) lambda.resumeWith(Result.success(value))
    println(output)
}
