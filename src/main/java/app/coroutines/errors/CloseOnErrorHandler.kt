/*
 * Built on the shared DEFAULT_KEY; K casts the old state to ClosableState and closes it, and U
 * returns ErrorHandlerKey.defaultValue.
 */
package app.coroutines.errors

import H7.a_2
import H7.g_2
import H7.i

class CloseOnErrorHandler(val key: ErrorHandlerKey) :
  a_2(DEFAULT_KEY), g_2 {
  override fun K(
    context: i,
    oldState: Any?
  ) { (oldState as ClosableState).close() }

  override fun U(context: i): Any =
    ErrorHandlerKey.defaultValue

  companion object {
    val DEFAULT_KEY: ErrorHandlerKey = ErrorHandlerKey()
  }
}
