/*
 * Dispatches on kind to one of six header operations, with captured holding that operation's
 * target and the first argument always cast to a String key. Kinds 0, 2, 4 and the default write
 * or append header values and return Unit; kinds 1 and 3 return a value built from the key.
 */
package app.http

import app.collections.ErrorCode
import app.config.ParsedValue
import app.encoding.EncodingRegistry
import app.io.BufferSink
import app.parse.RefreshContinuation
import app.request.HeadersUpdate
import aws.smithy.kotlin.runtime.time.ParseException
import t8.x_2

class HeaderAction(
    val captured: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        first: Any?,
        second: Any?,
    ): Any? {
        val key = first as String
        when (kind) {
            0 -> {
                val values = second as List<String>
                val buffer = captured as BufferSink

                // For key "Accept" and values ["a", "b"] this builds "Accept: a;b\r\n"; an empty
                // list gives "Accept: \r\n".
                val line = values.joinToString(separator = ";", prefix = key + ": ", postfix = "\r\n")
                buffer.write(0, line.length, line)

                return Unit
            }

            1 -> {
                val itemIndex = second as Int
                val parsers = captured as Array<(Any?, Any?) -> Any?>

                // The first parser that does not throw decides the result.
                var parsed: RefreshContinuation? = null
                // A ParseException moves on to the next parser, while any other exception
                // propagates.
                for (parser in parsers) {
                    try {
                        // A null result also breaks the loop, so it reaches the throw below just
                        // as when every parser fails.
                        parsed = parser.invoke(key, itemIndex) as RefreshContinuation?
                    } catch (e: ParseException) {
                        continue
                    }
                    break
                }

                // An empty parser array skips the loop and always throws here.
                return parsed ?: throw ParseException(key, "no alternatives matched", itemIndex)
            }

            2 -> {
                val values = second as List<String>
                val errorCode = captured as ErrorCode

                errorCode.appendAll(key, values)

                return Unit
            }

            3 -> {
                val item = second as String
                val callback = captured as (String) -> Any?

                return ParsedValue(callback, null, key, item)
            }

            4 -> {
                val values = second as List<String>
                val update = captured as HeadersUpdate
                val headers = update.headers
                // Values already stored under key are skipped, but duplicates within values itself
                // are still appended.
                val existingValues = headers.values[key]?.toSet() ?: emptySet()
                val missingValues =
                    values.filter { it !in existingValues }

                headers.appendAll(key, missingValues)

                return Unit
            }

            else -> {
                val values = second as List<String>
                val okHeaders = captured as x_2

                // An empty list neither checks the name nor adds anything.
                for (value in values) {
                    EncodingRegistry.checkName(key)
                    okHeaders.b(key, value)
                }
            }
        }

        return Unit
    }
}
