package app.question2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chapter.ChapterEntity
import app.question.model.QuestionEditState

/**
 * Activity-scoped channel between the question screens (QuestionMainFragment and the go-to-question
 * panels). Each stream carries one value; the receiving screen resets it
 * (null/false/0) once handled, because a new observer gets the last value again.
 */
class CommunicatorViewModel : ViewModel() {
    // QuestionMainFragment: bottom navigation, chapter, mode and phase of the question screen.
    val hideBottomNavLiveData = MutableLiveData<Boolean?>()
    val chapterLiveData = MutableLiveData<ChapterEntity?>()
    val modeLiveData = MutableLiveData<Int>()
    val phaseLiveData = MutableLiveData<Int>()
    // Bottom nav back / next clicks.
    val backLiveData = MutableLiveData<Boolean?>()
    val nextLiveData = MutableLiveData<Boolean?>()

    // Go-to-question panels: question type and question shown there, and whether the selection
    // starts again from the first question (runSelected).
    val currentQuestion = MutableLiveData<QuestionEditState?>()
    val selectedQuestion = MutableLiveData<QuestionEditState?>()
    val runSelected = MutableLiveData<Boolean?>()
    // The same streams as the panels post them: the question picked (selectedQuestion), the question
    // type picked (currentQuestion), and whether the type changed (runSelected).
    val questionState get() = selectedQuestion
    val questionTypeState get() = currentQuestion
    val typeChanged get() = runSelected
}
