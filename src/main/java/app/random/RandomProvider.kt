package app.random

import java.util.Random

class RandomProvider : JvmRandom() {
    /**
     * Created once per provider and read on every random() call.
     */
    private val randomThreadLocal = RandomThreadLocal(0)

    // Each thread gets its own Random instance.
    override fun random(): Random = randomThreadLocal.get()
}
