/*
 * Draws randomness from the calling thread's ThreadLocalRandom, fetched anew on every call.
 */
package app.util.random

import app.random.JvmRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : JvmRandom() {

    override fun getRandom(): Random =
        ThreadLocalRandom.current()

    /**
     * Returns values in [0, until) and throws IllegalArgumentException unless until is positive.
     */
    override fun nextDoubleUntil(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)


}
