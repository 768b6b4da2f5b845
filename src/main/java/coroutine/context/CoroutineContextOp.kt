/*
 * Two-argument fold step over coroutine contexts, chosen by operation: 0, and any code other than
 * 1, add the element to the accumulated context.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class CoroutineContextOp(arity: Int, @JvmField val operation: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {
            /**
             * Operation 1 returns the Boolean accumulator unchanged; a non-Boolean accumulator
             * makes the cast throw.
             */
            override fun invoke(acc: Any?, elem: Any?): Any? = when (operation) {
                0 -> (acc as CoroutineContext).plus(elem as CoroutineContext.Element)
                // Keeps the accumulated flag and ignores the element.
                1 -> acc as Boolean
                else -> (acc as CoroutineContext).plus(elem as CoroutineContext.Element)
            }

            companion object {
                @JvmField
                val PLUS = CoroutineContextOp(2, 0)

                @JvmField
                val KEEP_ACCUMULATOR = CoroutineContextOp(2, 1)
            }
        }
