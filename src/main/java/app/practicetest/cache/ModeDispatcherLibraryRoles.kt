/*
 * Keeps three unrelated roles in two untyped fields, storage and index, and the constructor
 * decides which role an instance has. In the first, storage is an int array whose unset slots hold
 * -1, and index holds a list of runs whose positions move when slots are inserted or removed. In
 * the second, storage is a list of names and index maps each name to a bucket. In the third,
 * storage holds a load request and index holds a generator, and callbacks are passed on only while
 * that request is still active. Every method casts the fields, so calling a member of another role
 * throws ClassCastException.
 */
package app.practicetest.cache

// Library-only roles that R8 merged into ModeDispatcher, moved out verbatim and left out of the build:
// RecyclerView's staggered-grid span lookup (int array + FullSpanItem runs), a Glide registry bucket
// list and model-loader entry list, and Glide's DataFetcher callback of a source generator. Nothing in
// the app builds ModeDispatcher with the (kind), (kind, flag) or (generator, loadData) constructors or
// calls these members.

import androidx.recyclerview.widget.s0_2
import com.bumptech.glide.load.data.d_2
import kotlin.math.max
import kotlin.math.min
import m3.o
import registry.IndexedEntry
import typemap.ConverterPair

class ModeDispatcherLibraryRoles(
    @JvmField val kind: Int,
    @JvmField var storage: Any?,
    @JvmField var index: Any?
) : d_2 {
    /**
     * Both fields start null, and the int-array methods return early until ensureCapacity first
     * creates the array.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * getOrCreateBucket and findMatchingTypes cast index to HashMap, so only an instance built
     * with kind 10 can use them.
     */
    constructor(kind: Int) : this(
        kind,
        ArrayList<Any?>(),
        if (kind == 10) HashMap<Any?, Any?>() else LinkedHashSet<Any?>()
    )

    constructor(generator: i3.G_2, loadData: o) : this(6, loadData, generator)

    /**
     * Sets every slot back to -1 and drops the run list, but keeps the array's size.
     */
    fun clear() {
        val data = storage as IntArray?
        if (data != null) data.fill(-1)
        index = null
    }

    /**
     * Makes minCapacity a valid index. A null array gets max(minCapacity, 10) + 1 slots, so 3
     * gives 11. A full array doubles until it is larger: size 11 with minCapacity 30 goes to 22
     * and then 44, the 11 old values are copied, and slots 11..43 become -1.
     */
    fun ensureCapacity(minCapacity: Int) {
        val data = storage as IntArray?
        when {
            data == null -> {
                val newArray = IntArray(max(minCapacity, 10) + 1)
                storage = newArray
                newArray.fill(-1)
            }

            minCapacity >= data.size -> {
                var length = data.size
                while (length <= minCapacity) {
                    length *= 2
                }
                val newArray = IntArray(length)
                storage = newArray
                data.copyInto(newArray, endIndex = data.size)
                newArray.fill(-1, data.size, newArray.size)
            }
        }
    }

    override fun d(e: Exception) {
        val generator = index as i3.G_2
        val loadData = storage as o
        val activeLoadData = generator.f
        // The identity check against generator.f drops callbacks from a request that is no longer
        // the active one.
        if (activeLoadData != null && activeLoadData === loadData) {
            val sourceGenerator = index as i3.G_2
            val requestLoadData = storage as o
            val callback = sourceGenerator.b
            val key = sourceGenerator.g
            callback.a(key, e, requestLoadData.c, requestLoadData.c.c())
        }
    }

    override fun f(data: Any?) {
        val generator = index as i3.G_2
        val loadData = storage as o
        val activeLoadData = generator.f
        if (activeLoadData != null && activeLoadData === loadData) {
            val sourceGenerator = index as i3.G_2
            val requestLoadData = storage as o
            val strategy = sourceGenerator.a.p
            // Non-null data that the strategy accepts for c's data source is stored in generator.e
            // and followed by b.d(). Any other data, including null, goes to b.c together with key
            // g.
            if (data != null && strategy.c(requestLoadData.c.c())) {
                sourceGenerator.e = data
                sourceGenerator.b.d()
            } else {
                val callback = sourceGenerator.b
                callback.c(requestLoadData.a, data, requestLoadData.c, requestLoadData.c.c(), sourceGenerator.g)
            }
        }
    }

    fun addItem(item: IndexedEntry) {
        val entries = storage as ArrayList<IndexedEntry>
        // The position is set before the add, so item.index always equals the item's slot in the
        // list.
        item.index = entries.size
        entries.add(item)
    }

    /**
     * Each name is kept once, in first-seen order. The method returns the map's own list, so
     * anything the caller adds to it lands in the bucket.
     */
    @Synchronized
    fun getOrCreateBucket(str: String): List<Any> {
        val list = storage as ArrayList<String>
        if (!list.contains(str)) {
            list.add(str)
        }
        val map = index as HashMap<String, List<Any>>
        var list2 = map[str]
        if (list2 == null) {
            list2 = ArrayList<Any>()
            map[str] = list2
        }
        return list2
    }

    @Synchronized
    fun findMatchingTypes(
        type: Class<*>,
        requestedType: Class<*>
    ): ArrayList<Class<*>> {
        val matchingTypes: ArrayList<Class<*>> = ArrayList()
        // Names are checked in registration order, and each target type is added once, the first
        // time a pair accepts type as its source and yields a subtype of requestedType.
        for (result in storage as ArrayList<String>) {
            val converters = (index as HashMap<String, List<ConverterPair>>)[result] ?: continue
            for (pair in converters) {
                if (pair.sourceType.isAssignableFrom(type)
                    && requestedType.isAssignableFrom(pair.targetType)
                    && !matchingTypes.contains(pair.targetType)
                ) {
                    matchingTypes.add(pair.targetType)
                }
            }
        }
        return matchingTypes
    }

    /**
     * Returns the exclusive end of the cleared slots, or -1 when there is nothing to clear. With
     * runs at 5 and 12 and from 5, the run at 5 is removed, then 12 is taken, slots 5..12 are
     * cleared and 13 is returned. With no later run, the rest of the array is cleared and its size
     * is returned.
     */
    fun trimFrom(from: Int): Int {
        val data = (storage as IntArray?) ?: return -1
        if (from >= data.size) return -1

        val runs = index as MutableList<s0_2>?
        var newValue = -1
        if (runs != null) {
            val startsAtFrom = runs.lastOrNull { it.a == from }
            if (startsAtFrom != null) runs.remove(startsAtFrom)
            val idx = runs.indexOfFirst { it.a >= from }
            if (idx != -1) {
                val nextRun = runs.removeAt(idx)
                newValue = nextRun.a
            }
        }

        if (newValue == -1) {
            data.fill(-1, from, data.size)
            return data.size
        }

        val limit = min(newValue + 1, data.size)
        data.fill(-1, from, limit)
        return limit
    }

    /**
     * With start 2 and count 3, values 2..7 move to 5..10, slots 2..4 become -1 and the last 3 old
     * values fall off the end. Runs at 2 or later move up by 3.
     */
    fun insertGap(start: Int, count: Int) {
        val data = (storage as IntArray?) ?: return
        if (start >= data.size) return

        val end = start + count
        ensureCapacity(end) // This will recreate 'data' in storage if growth is needed

        val updatedData = storage as IntArray
        updatedData.copyInto(updatedData, destinationOffset = end, startIndex = start, endIndex = updatedData.size - count)
        (storage as IntArray).fill(-1, start, end)

        val runs = index as MutableList<s0_2>?
        if (runs != null) {
            for (i in runs.indices.reversed()) {
                val run = runs[i]
                if (run.a >= start) {
                    run.a += count
                }
            }
        }
    }

    fun removeRange(start: Int, count: Int) {
        val data = (storage as IntArray?) ?: return
        if (start >= data.size) return

        val end = start + count
        ensureCapacity(end)

        val updatedData = storage as IntArray
        updatedData.copyInto(updatedData, destinationOffset = start, startIndex = end, endIndex = updatedData.size)
        (storage as IntArray).fill(-1, (storage as IntArray).size - count, (storage as IntArray).size)

        // With start 2 and count 3, a run at 3 lies inside the removed range and is dropped, while
        // a run at 8 moves to 5.
        val runs = index as MutableList<s0_2>?
        if (runs != null) {
            // Walking backwards lets removeAt run without skipping the next run.
            for (i in runs.indices.reversed()) {
                val run = runs[i]
                if (run.a >= start) {
                    if (run.a < end) {
                        runs.removeAt(i)
                    } else {
                        run.a -= count
                    }
                }
            }
        }
    }
}
