/*
 * Base type that gives every event a sticky flag and a name.
 */
package app.lifecycle

abstract class NamedEvent(
    val sticky: Boolean,
    val eventName: String
)
