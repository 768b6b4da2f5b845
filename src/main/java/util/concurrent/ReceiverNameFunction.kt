/*
 * Gives the simple name of the receiver's runtime class.
 */
package util.concurrent

internal val Any.receiverSimpleName: String
    get() = javaClass.simpleName
