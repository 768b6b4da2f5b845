/*
 * Holds id, regions, regionRegex and baseConfig for one partition, with data-class equality.
 */
package app.partition

import Z7.g_2

data class Partition(val id: String, val regions: Map<String, String>, val regionRegex: g_2, val baseConfig: PartitionConfig)
