package app.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds a statement that is shared among threads but can be used by only one thread at a time.
 *
 * Subclasses built with the no-argument constructor only use the collection helpers.
 */
abstract class SharedSqlStatement {
    @JvmField
    var database: Any? = null

    @JvmField
    var inUse: Any? = null

    @JvmField
    var statement: Any? = null

    /**
     * Only this constructor sets database, inUse and statement; the shared statement is compiled
     * on first use, not here.
     */
    constructor(database: RoomDatabase) {
        this.database = database
        inUse = AtomicBoolean(false)
        statement = lazy { createNewStatement() }
    }

    /**
     * Leaves database, inUse and statement null, so acquire and release would fail their casts on
     * such an instance.
     */
    constructor()

    companion object {
        /**
         * Returns whether [other] is a set with the same size that contains all elements of [set].
         * Comparison failures count as not equal.
         */
        @JvmStatic
        fun setEquals(set: Set<Any?>, other: Any?): Boolean {
            // The same instance is equal without reading any elements.
            if (set === other) {
                return true
            }
            if (other is Set<*>) {
                // With equal sizes, every element of other being in set means both hold the same
                // elements.
                return try {
                    set.size == other.size && set.containsAll(other)
                } catch (e: NullPointerException) {
                    false
                } catch (e: ClassCastException) {
                    false
                }
            }
            return false
        }

        /**
         * Removes the keys of [map] that are not in [collection].
         *
         * @return Whether the map changed.
         */
        @JvmStatic
        fun retainKeys(map: MutableMap<Any?, Any?>, collection: Collection<Any?>): Boolean {
            // The size is taken first so the result shows whether any key was removed.
            val size = map.size
            val iterator = map.keys.iterator()
            while (iterator.hasNext()) {
                if (!collection.contains(iterator.next())) {
                    // Removing through the key iterator drops the whole map entry and avoids
                    // ConcurrentModificationException.
                    iterator.remove()
                }
            }
            return size != map.size
        }
    }

    /**
     * Returns the shared statement when it is free, otherwise compiles a new one.
     */
    open fun acquire(): SupportSQLiteStatement {
        val database = this.database as RoomDatabase
        database.assertNotMainThread()
        // compareAndSet lets only one caller hold the shared statement; callers arriving while it
        // is held get a freshly compiled one.
        return if ((inUse as AtomicBoolean).compareAndSet(false, true)) {
            (statement as Lazy<*>).value as SupportSQLiteStatement // shared statement
        } else {
            createNewStatement() // new statement
        }
    }

    private fun createNewStatement(): SupportSQLiteStatement {
        val sql = getLookupKey()
        val database = this.database as RoomDatabase
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase.compileStatement(sql)
    }

    /**
     * Marks the shared statement as free again when [statement] is the shared one.
     *
     * @param statement The statement that is no longer in use.
     */
    open fun release(statement: SupportSQLiteStatement) {
        // A statement from createNewStatement never matches, so releasing it leaves the shared one
        // marked as in use. Reading the lazy value here compiles the shared statement if it was
        // never created.
        if (statement === (this.statement as Lazy<*>).value as SupportSQLiteStatement) {
            (inUse as AtomicBoolean).set(false)
        }
    }

    /**
     * Fills [args] with the entries for [offset]. A new array of the same component type is
     * created when [args] is too small.
     */
    @Suppress("UNCHECKED_CAST")
    open fun bindArgs(offset: Int, args: Array<Any?>): Array<Any?> {
        // With argCount 2 and a 4-slot array, slots 0 and 1 are filled and slot 2 becomes null; a
        // 1-slot array is replaced by a new 2-slot one.
        val cap = argCount
        val params = when {
            // Reflection keeps the caller's array type, so a String array comes back as a String
            // array.
            args.size < cap ->
                java.lang.reflect.Array.newInstance(
                    args.javaClass.componentType, cap
                ) as Array<Any?>

            else -> args
        }

        for (idx in 0 until cap) {
            params[idx] = getArgument(idx, offset)
        }

        // Marks the end of the entries when the array is larger.
        if (params.size > cap) {
            params[cap] = null
        }
        return params
    }

    /**
     * Returns the SQL that the shared statement is compiled from.
     */
    abstract fun getLookupKey(): String

    abstract fun createQuery()

    abstract fun getBindings(): MutableMap<Any?, Any?>

    abstract fun getArgument(index: Int, offset: Int): Any?

    abstract val argCount: Int

    abstract fun indexOfEntry(key: Any?): Int

    abstract fun lastIndexOfEntry(key: Any?): Int

    abstract fun putEntry(key: Any?, value: Any?)

    abstract fun removeAt(index: Int)

    abstract fun replaceAt(index: Int, element: Any?): Any?
}
