package app.kotlin.collections

import androidx.lifecycle.MutableLiveData
import almelin.ItemComparator
import app.common.ui.ListBindings
import app.state.BooleanStateHolder
import result.FetchResult
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess

/**
 * Kinds 1 and 7 of ObserverLambda, moved here out of the app class and left out of the build:
 * nothing constructs ObserverLambda with these case codes, and their targets
 * (app.common.ui.ListBindings, app.state.BooleanStateHolder) exist nowhere, so no job reaches them.
 */
class ObserverLambdaUnreachedRoles(@JvmField val capture: Any?, @JvmField val caseCode: Int) {
    fun invoke(p1: Any?): Any? {
        return when (caseCode) {
            1 -> {
                val result = p1 as FetchResult<*>?
                val bindings = capture as ListBindings
                if (result is FetchSuccess<*>) {
                    // 8 is View.GONE and 0 is View.VISIBLE. A null result matches no branch and
                    // leaves both views unchanged.
                    bindings.errorView.visibility.set(8)
                    bindings.loadingVisibility.set(8)
                    bindings.items.value = (result.data as Iterable<Any?>).sortedWith(ItemComparator(0))
                } else if (result is ErrorResult) {
                    bindings.errorView.visibility.set(0)
                    bindings.loadingVisibility.set(8)
                } else if (result is FetchLoading) {
                    bindings.loadingVisibility.set(0)
                    bindings.errorView.visibility.set(8)
                }
                Unit
            }
            7 -> {
                val booleanValue = p1 as Boolean
                val holder = capture as BooleanStateHolder
                // Both branches post the same value as booleanValue.
                if (booleanValue) {
                    (holder.monthLabel as MutableLiveData<Boolean>).value = true
                } else {
                    (holder.monthLabel as MutableLiveData<Boolean>).value = false
                }
                Unit
            }
            else -> null
        }
    }
}
