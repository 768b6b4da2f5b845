/*
 * Builds Headers from the collected values map, and copies itself by passing that map through
 * AppStartupHelper.copyMap into a new builder.
 */
package app.network

import builders.HeadersBuilderBase
import copying.CopyableBuilder
import startup.AppStartupHelper

/**
 * Builds [Headers] from a map of values.
 */
class HeadersBuilder(type: Int) : HeadersBuilderBase(type), CopyableBuilder {

    @Suppress("UNCHECKED_CAST")
    override fun copy(): Any {
        val map = AppStartupHelper.copyMap(values as Map<*, *>)
        // The copy is always constructed with type 3, whatever type this builder was created with.
        val copy: HeadersBuilderBase = HeadersBuilder(3)
        (copy.values as MutableMap<Any?, Any?>).putAll(map)
        return copy
    }

    /**
     * Builds [Headers] from the collected values.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): Headers = Headers(values as Map<String, List<String>>)

    override fun toString(): String {
        return "HeadersBuilder ${(values as Map<*, *>).entries} "
    }
}
