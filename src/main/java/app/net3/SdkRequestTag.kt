/*
 * Bundles a RegionStore, an H7.i and a MultiCloser into one value with structural equality.
 */
package app.net3

import app.resource.MultiCloser
import app.store.RegionStore

data class SdkRequestTag(
    val execContext: RegionStore,
    val callContext: H7.i,
    val metrics: MultiCloser,
)
