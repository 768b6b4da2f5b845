/*
 * On the IO dispatcher, takes the first bookmark in eventLiveData2's list and uses its id as the
 * anchor for loading later bookmarks for classId and subjectName, then bumps loadCount. It returns
 * without changes when there is no value, the list is empty or the id is null.
 */
package app.subject.viewmodel

import app.bookmark.BookMarkUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SubjectViewModel.launchTopicLoadCoroutine(): Unit = withContext(Dispatchers.IO) {
    val bookMarks = eventLiveData2.value?.second ?: return@withContext
    val topicEntity = bookMarks.firstOrNull() ?: return@withContext
    val id = topicEntity.id ?: return@withContext
    isRefreshing = true
    (bookMarkInteractor.bookMarkSource as BookMarkUseCase).loadBookMarksAfter(
        classId,
        subjectName,
        id,
        true
    )

    loadCount++

}
