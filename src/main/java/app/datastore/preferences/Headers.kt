/*
 * Wraps a map of header names to value lists as a HeaderValues, copying each list at construction
 * and, when caseInsensitive is true, storing the lists in a CaseInsensitiveMap. Lookups, names and
 * entries all read that one map, and equals and hashCode compare by content, so two instances with
 * the same keys and values match.
 */
package app.datastore.preferences

import app.kotlin.contracts.applyTo

internal abstract class Headers(
    initialValues: Map<String, List<String>>
) : HeaderValues {

    override val caseInsensitive = true

    val data: Map<String, List<String>>

    init {
        // toList copies each value list, so later edits to the caller's lists do not show here.
        val initialData = initialValues.mapValues { it.value.toList() }.let {
            if (!caseInsensitive) it
            else CaseInsensitiveMap<List<String>>().apply { putAll(it) }
        }

        data = initialData
    }

    override fun applyTo(block: (String, List<String>) -> Unit) {
        applyTo(this, block)
    }

    override fun getValues(name: String): List<String>? {
        return data[name]
    }

    override fun hasAcceptEncoding(): Boolean {
        return "Accept-Encoding" in data.keys
    }

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        return data.entries
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HeaderValues) return false
        if (caseInsensitive != other.caseInsensitive) return false

        // The key counts must match first; then each key here is looked up on the other side.
        if (data.keys.size != other.names().size) return false
        data.keys.forEach {
            if (getValues(it) != other.getValues(it)) return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = caseInsensitive.hashCode()
        data.entries.forEach {
            val key = if (caseInsensitive) it.key.lowercase() else it.key
            result += key.hashCode() * 31 + it.value.hashCode()
        }
        return result
    }

    override fun get(name: String): String? {
        return getValues(name)?.firstOrNull()
    }

    override fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    override fun names(): Set<String> {
        return data.keys
    }
}
