package app.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.question.model.MoreResult

/**
 * Activity-scoped channel from the screens opened over the question list back to it: the
 * go-to-question choice (question type id, position), and the list's empty / previous / next
 * signals. The list resets each value (null/false) once handled.
 */
class ParentCommunicatorViewModel : ViewModel() {
    val selectedQuestion = MutableLiveData<MoreResult?>()
    val emptyQuestionList = MutableLiveData<Boolean?>()
    val previousQuestion = MutableLiveData<Boolean?>()
    val nextQuestion = MutableLiveData<Boolean?>()
}
