/*
 * Stores EmitReference as a suspend function value for emitting into a FlowSource.
 */
package app.flow.collect

import app.flow.internal.FlowSource

private object EmitFunctionHolder {
    val emitFunction: suspend (FlowSource, Any?) -> Unit = EmitReference::invoke
}
