package app.kotlin.collections

import android.view.View
import androidx.core.view.ViewCompat
import t8.U_2
import V.E_2

/**
 * Library roles that R8 merged into ObserverLambda: the stdlib collection toString and substring lambdas,
 * the datastore file cleanup, the fragment shared-element name filter, coroutine resume and cancel
 * callbacks and kotlinx.serialization descriptor lambdas. Nothing in the app constructs ObserverLambda
 * with these case codes; they were moved here out of the app class and are left out of the build.
 */
class ObserverLambdaLibraryRoles(@JvmField val capture: Any?, @JvmField val caseCode: Int) {
    fun invoke(p1: Any?): Any? {
        return when (caseCode) {
            // A collection that contains itself prints "(this Collection)" for that element, so
            // toString does not recurse into itself without end.
            0 -> if (p1 === capture as ReadOnlyCollectionBase) "(this Collection)" else p1.toString()
            6 -> {
                val error = p1 as Throwable?
                if (error != null) {
                    (capture as E_2).g.b(V.i(error))
                }
                val lock = E_2.o
                val store = capture as E_2
                synchronized(lock) {
                    // The entry keyed by this store's absolute path is removed on every call, with
                    // or without an error, while holding E_2.o.
                    E_2.j.remove(store.b().absolutePath)
                }
                Unit
            }
            8 -> (capture as Z7.f_2).b((p1 as Number).toInt())
            // IntRange is inclusive at both ends, so 0..2 on "abcd" gives "abc".
            9 -> (capture as CharSequence).substring(p1 as IntRange)
            10 -> {
                val entry = p1 as Map.Entry<*, *>
                val names = capture as Collection<String?>
                val value = entry.value as View
                // Keeps the entry when its view's transition name is in names. A view without a
                // transition name matches only if names holds null.
                names.contains(ViewCompat.getTransitionName(value))
            }
            12 -> {
                (capture as b8.f_2<Unit>).resumeWith(Result.success(Unit))
                Unit
            }
            16 -> {
                (capture as j8.i).b()
                Unit
            }
            20 -> {
                val index = (p1 as Number).toInt()
                val descriptor = capture as n8.f_2
                // Builds "f[index]: g[index].a()" text, so index must be valid for both f and g.
                descriptor.f[index] + ": " + descriptor.g[index].a()
            }
            21 -> {
                val builder = p1 as n8.a_2
                builder.b = (capture as p8.u_2).c as List<Annotation>
                Unit
            }
            22 -> {
                val index = (p1 as Number).toInt()
                val descriptor = capture as app.serialization.P_2
                // Same format as case 20, taking the name from e and the value from i(index).
                descriptor.e[index] + ": " + descriptor.i(index).a()
            }
            25 -> {
                (capture as t8.e_2 as y8.o).cancel()
                Unit
            }
            26 -> {
                v8.f_2.b(capture as U_2)
                Unit
            }
            else -> null
        }
    }
}
