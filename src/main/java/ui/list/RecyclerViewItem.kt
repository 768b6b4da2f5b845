/*
 * Value type pairing a string view type with an optional payload.
 */
package ui.list

data class RecyclerViewItem(
    val viewType: String,
    val payload: Any?,
)
