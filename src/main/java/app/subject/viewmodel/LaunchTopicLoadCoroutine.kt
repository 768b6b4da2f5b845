package app.subject.viewmodel

import androidx.appcompat.widget.w1_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SubjectViewModel.launchTopicLoadCoroutine(): Unit = withContext(Dispatchers.IO) {
    // Returns without changes when nothing has been posted, the list is empty, or the first item
    // has no id. In those cases isRefreshing and loadCount stay untouched.
    val bookMarks = eventLiveData2.d()?.second ?: return@withContext
    val topicEntity = bookMarks.firstOrNull() ?: return@withContext
    val id = topicEntity.id ?: return@withContext
    isRefreshing = true
    (bookMarkInteractor.bookMarkSource as w1_2).a(
        classId,
        subjectName,
        id,
        true
    )

    // Advances only after the request call has returned.
    loadCount++

}
