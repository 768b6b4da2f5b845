/*
 * Provides the fold operations used on contexts: kind 0 joins elements into a comma-separated
 * string, and any other kind merges one element into an accumulated context. Arguments arrive
 * untyped and are cast according to kind, so a mismatched pair fails with ClassCastException.
 */
package app.coroutines.context

class ContextFolder(val kind: Int) :
    Function2<Any?, Any?, Any?> {

    override operator fun invoke(p1: Any?, p2: Any?): Any? {

        val result: Any = when (kind) {
            0 -> {
                val left = p1 as String
                val right = p2 as CoroutineElement
                typeString(left, right)
            }
            else -> {
                val acc = p1 as LogContext
                val element = p2 as CoroutineElement
                typeLogContext(acc, element)
            }
        }

        return result
    }

    companion object {
        val stringFolder = ContextFolder(0)
        val combineFolder = ContextFolder(1)

        private fun typeString(p1: String,   p2: CoroutineElement) =
            if (p1.isEmpty())
                p2.toString()
            else
                "$p1, $p2"

        // Keeps the continuation interceptor as the outermost element
        private fun typeLogContext(
            acc: LogContext,
            element: CoroutineElement
        ): LogContext {
            // Removing the same key first makes the new element replace an older one instead of
            // sitting beside it.
            val minusKey = acc.minusKey(element.key)
            // With nothing left, the element stands alone instead of being paired with the empty
            // context.
            if (minusKey === EmptyContext.EMPTY) return element

            val interceptor = minusKey.get<ContinuationInterceptor>(ContinuationInterceptor)
            return when {
                interceptor == null ->
                    CombinedContext(element, minusKey)
                else -> {

                    // Example: an accumulator holding A and interceptor I, with B added, gives
                    // CombinedContext(I, CombinedContext(B, A)), so a lookup of the interceptor
                    // succeeds on the first node.
                    val left = minusKey.minusKey(ContinuationInterceptor)
                    when {
                        left === EmptyContext.EMPTY -> CombinedContext(
                            interceptor,
                            element
                        )
                        else -> CombinedContext(
                            interceptor,
                            CombinedContext(element, left)
                        )
                    }
                }
            }
        }
    }
}
