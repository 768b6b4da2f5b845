/*
 * Forwards each j_2 key operation to delegate, reads keys and emptiness straight from
 * delegate.a_3, and returns coroutineContext from p().
 */
package app.store

import H7.i
import helpers.a_2
import coroutine.context.C_2
import coroutine.context.i0_2
import coroutine.context.z_2
import app.datastore.preferences.c_2
import app.datastore.preferences.j_2

class RegionStore :
    j_2,
    z_2 {
    // Every attribute call is forwarded to this map
    val delegate: c_2 = a_2.m()

    val coroutineContext: i0_2 = C_2.d()
    /**
     * Refers to the same object as delegate, so writes made through c show in both.
     */
    val backing: c_2 = delegate

    override fun a(key: n2.a_2<*>): Boolean = delegate.a(key)

    override fun b(): Set<*> = delegate.a_3.keys

    override fun c(key: n2.a_2<*>, value: Any) {
        delegate.c(key, value)
    }

    override fun d(key: n2.a_2<*>): Any? = delegate.d(key)

    override fun isEmpty(): Boolean = delegate.a_3.isEmpty()

    override fun p(): i = coroutineContext
}
