/*
 * Holds immutable partition settings; each nullable field defaults to null, so callers set any
 * subset by name.
 */
package app.partition

data class PartitionConfig(
    val name: String? = null,
    val dnsSuffix: String? = null,
    val dualStackDnsSuffix: String? = null,
    val supportsFIPS: Boolean? = null,
    val supportsDualStack: Boolean? = null,
    val implicitGlobalRegion: String? = null,
)
