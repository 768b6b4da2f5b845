/*
 * A plugin-style serial descriptor that has exactly one element and reports itself as inline, for
 * serializers of single-value wrappers. Equality compares serial name, inline flag, type parameter
 * descriptors, element count and the serial name and kind of each element, and hashCode scales the
 * base hash by 31.
 */
package app.serialization

import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal class InlineSerialDescriptor(serialName: String, generatedSerializer: GeneratedSerializer<*>) :
    PluginGeneratedSerialDescriptor(serialName, generatedSerializer, 1) {

    override val isInline: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineSerialDescriptor) return false

        if (serialName != other.serialName) return false
        if (!other.isInline) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false

        // Elements are compared only by serial name and kind, so descriptors whose element differs
        // in any other attribute still count as equal.
        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) return false
            if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = super.hashCode() * 31
}
