/*
 * Rethrows the exception held by a failed Result; other values pass silently.
 */
package kotlin

/** Throws the exception of a failed [Result]; does nothing for any other value. */
internal fun throwOnFailure(result: Any?) {
    if (result is Result<*>) result.exceptionOrNull()?.let { throw it }
}
