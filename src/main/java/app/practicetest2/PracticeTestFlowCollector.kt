@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.practicetest2

import V.F_2
import V.G_2
import V.b_2
import V.i
import V.j_2
import android.view.View
import almelin.ItemComparator
import app.newpracticetest.NewPracticeTestViewModel
import app.questionlist.QuestionListState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * kind selects the behaviour. 0 updates PracticeTestViewModel, 1 updates NewPracticeTestViewModel,
 * and 2 unwraps a state. Any other value captures one value and stops the flow.
 */
class PracticeTestFlowCollector(@JvmField val target: Any, @JvmField val kind: Int) : FlowCollector<Any?> {
    suspend fun updateQuestions(list: List<*>?) {
        // A null emission is handled as an empty question list.
        val questions = list ?: emptyList<Any>()
        val viewModel = target as PracticeTestViewModel
        viewModel.questionList = questions
        // The summary is reloaded on every emission, so answerState and state follow the latest
        // attempts.
        viewModel.attemptSummary = viewModel.interactor.getAttemptSummary(viewModel.testId)
        val attempts = viewModel.attemptSummary?.attempts ?: HashMap()
        // True only when at least one attempt exists.
        viewModel.answerState.h(attempts.keys.size != 0)
        viewModel.questionList.isEmpty()
        viewModel.state.setValue(QuestionListState(viewModel.questionList, viewModel.questionIndex, attempts))
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> updateQuestions(value as List<*>?)

            1 -> {
                val list = value as List<*>?
                if (list != null && list.isNotEmpty()) {
                    val viewModel = target as NewPracticeTestViewModel
                    viewModel.loader.visibility.h(View.GONE)
                    viewModel.placeholderVisibility.h(View.GONE)
                    @Suppress("UNCHECKED_CAST")
                    viewModel.items.setValue(list.sortedWith(ItemComparator(5) as Comparator<Any?>))
                    return
                }
                return
            }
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
