/*
 * Builds one data store per delegate lazily with double-checked locking. The first getValue call
 * takes the application context, collects migrations, wraps a file producer as storage, and
 * assembles a DataStoreImpl with a corruption handler and the scope. It caches that store in a
 * TaggedWrapper. Later calls return the cached wrapper without taking the lock.
 */
package app.datastore2

import android.content.Context
import app.binding.Dependencies
import app.datastore.CorruptionHandler
import app.datastore.DataStoreImpl
import app.datastore.MigrationWrapper
import app.files.FileProducer
import app.mapping.QuestionMapper
import app.storage.ProducerWrapper
import app.wrapper.TaggedWrapper
import coroutine.context.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that creates the data store on first access and then
 * returns the same instance.
 */
class DataStoreDelegate(
    val name: String,
    private val corruptionHandler: TaggedWrapper?,
    private val produceMigrations: (Context) -> List<Any?>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, TaggedWrapper> {
    /**
     * Volatile makes a store published inside the lock visible to threads that read it outside the
     * lock.
     */
    @Volatile
    private var cachedStore: TaggedWrapper? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): TaggedWrapper {
        return cachedStore ?: synchronized(lock) {
            // Checked again under the lock, so two threads that both missed the cache build the
            // store only once.
            if (cachedStore == null) {
                val applicationContext = thisRef.applicationContext
                val migrations: List<Any?> = produceMigrations.invoke(applicationContext)
                val fileProducer = FileProducer(3, applicationContext, this)
                val storage = ProducerWrapper(fileProducer, 0)
                // Without a supplied handler, falls back to Dependencies(0).
                val corruptionWrapper: CorruptionHandler = corruptionHandler ?: Dependencies(0)
                val dataStore = DataStoreImpl(storage, QuestionMapper.listOf(
                    MigrationWrapper(migrations, null)), corruptionWrapper, scope)
                cachedStore = TaggedWrapper(dataStore, 23)
            }
            cachedStore!!
        }
    }
}
