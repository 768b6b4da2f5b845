package app.cache

import androidx.datastore.preferences.protobuf.G0_2
import executor.TaskRunner
import phonemetadata.MetadataLoader
import phonemetadata.MetadataReader
import schema.MessageSchema

/**
 * Library roles that R8 merged into RepositoryHub: the libphonenumber metadata source (variant 1), the protobuf
 * message-schema holder (variant 8) and the WorkManager constraint-tracker singleton (getInstance with the
 * charging, battery, connectivity and storage trackers). Nothing in the app reaches them; they were moved here
 * out of the app class and are left out of the build.
 */
class RepositoryHubLibraryRoles {
    constructor(metadataLoader: MetadataLoader) : this(1) {
        // Both maps start empty. ConcurrentHashMap allows access from several threads without
        // outside locking.
        tertiary = ConcurrentHashMap<Any, Any>()
        quaternary = ConcurrentHashMap<Any, Any>()
        primary = "/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto"
        secondary = MetadataReader(metadataLoader)
    }

    constructor(first: G0_2, second: G0_2, schema: MessageSchema) : this(8) {
        // Variant 8 stores first in primary, second in tertiary and the schema in quaternary.
        this.primary = first
        secondary = ""
        this.tertiary = second
        this.quaternary = schema
    }
    companion object {
        @JvmField
        var instance: RepositoryHub? = null

        /**
         * The method is synchronized, so concurrent first calls build only one hub. The context
         * and runner from the first call are used, and later arguments are ignored. Assigning
         * instance directly changes what every later call returns.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(
            context: Context,
            taskRunner: TaskRunner,
        ): RepositoryHub {
            if (instance == null) {
                val hub = RepositoryHub(0)
                // The application context is used so that the long-lived trackers do not keep an
                // activity alive.
                val appContext = context.applicationContext
                hub.primary = ChargingStateTracker(appContext, taskRunner)
                hub.secondary = BatteryLevelTracker(appContext, taskRunner)
                hub.tertiary = ConnectivityTracker(appContext, taskRunner)
                hub.quaternary = StorageStateTracker(appContext, taskRunner)
                instance = hub
            }
            return instance!!
        }
    }
}
