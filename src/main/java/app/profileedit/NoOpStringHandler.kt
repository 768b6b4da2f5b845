/*
 * A string callback that ignores its argument, for callers needing one.
 */
package app.profileedit

internal object NoOpStringHandler : (String) -> Unit {

    override fun invoke(value: String) {
        // No-op
    }
}
