@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.practicetest2

// Roles of the merged PracticeTestFlowCollector that nothing in the app reaches, moved here verbatim
// and left out of the build: kind 2 is DataStore's state unwrapping (androidx.datastore internals),
// any other kind kotlinx.coroutines' first-value capture (Flow.first). The app constructs the
// collector with kinds 0 and 1 only.

import V.F_2
import V.G_2
import V.b_2
import V.i
import V.j_2
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PracticeTestFlowCollectorLibraryRoles(@JvmField val target: Any, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            2 -> {
                val state = value as F_2
                // Both of these states rethrow their carried exception, which ends collection.
                if (state is j_2) {
                    throw state.a
                }
                if (state is i) {
                    throw state.a
                }
                if (state is b_2) {
                    val inner: Any? = state.a
                    @Suppress("UNCHECKED_CAST")
                    (target as FlowCollector<Any?>).emit(inner)
                    return
                }
                if (state is G_2) {
                    throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                }
                throw NoWhenBranchMatchedException()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as Ref.ObjectRef<Any?>).element = value
                throw AbortFlowException(this)
            }
        }
    }
}
