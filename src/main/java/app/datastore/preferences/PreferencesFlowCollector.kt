package app.datastore.preferences

// Lazily yields one entry per value of every key's list.
internal fun <K : Any, V : Any> ReadOnlyListMap<K, V>.entrySequence(): Sequence<ReadOnlyEntry> = sequence {
    // Keys are walked in map order. A key with an empty list yields nothing.
    entries.forEach { pair ->
        val key = pair.key
        pair.value.forEach { value ->
            yield(ReadOnlyEntry(key, value))
        }
    }
}
