/*
 * Adds and removes a bookmark for a question record, keeping the server, the local bookmark table
 * and the stored question in step. bookmarkQuestion parses the record's JSON fields with Gson and
 * sends a request only when a token is present. On success it writes a BookMark row inside a
 * transaction, then marks the record published and stores the returned bookmark id in its chapter
 * field before saving it. removeBookmark reverses this after a successful remote delete, and both
 * methods return the remote result unchanged so callers can react to errors.
 */
package app.question.bookmark

import app.bookmark.BookMarkUseCase
import app.interactor.InteractorWrapper
import app.bookmark.BookMarkRepository
import app.bookmark.remote.addBookMark
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.data.remote.ApiInterceptor
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.question.model.QuestionRecord
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import com.google.gson.reflect.TypeToken
import com.mimevel.app.bookmark.data.remote.model.BookMarkRequest
import com.mimevel.app.bookmark.data.remote.model.QuestionBookMarkData
import com.mimevel.app.bookmark.data.remote.model.TopicBookMarkData
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.TopicDetails
import com.mimevel.app.question.data.remote.model.WebDetails
import com.mimevel.core.network.GenericErrorResponse
import java.lang.reflect.Type
import result.FetchResult.ErrorResult
import result.FetchResult
import result.FetchResult.FetchSuccess

class QuestionBookmarkUseCase(
    val questionRepository: QuestionRepository,
    val bookmarkDataSource: BookMarkUseCase,
    val bookmarkStore: InteractorWrapper,
    val remoteSource: LearningRepository,
    val localDao: RepositoryHub
) : ApiInterceptor {

    /**
     * Gson needs these captured generic Types to keep the element type of lists when
     * deserializing; they are built once per instance and reused by every call.
     */
    val listOfTopicType: Type = object : TypeToken<List<TopicDetails>>() {}.type
    val listOfQuestionDetailsType: Type = object : TypeToken<List<QuestionDetails>>() {}.type
    val webDetailsType: Type = object : TypeToken<WebDetails>() {}.type
    val questionBookmarkDataType: Type = object : TypeToken<QuestionBookMarkData>() {}.type
    val topicBookMarkDataType: Type = object : TypeToken<TopicBookMarkData>() {}.type

    suspend fun bookmarkQuestion(
        entity: QuestionRecord,
        chapterId: String?,
        chapterName: String?,
        topicId: String?,
        token: String?,
    ): FetchResult<*> {
        // entity.answer must hold a JSON array with at least one topic, because only the first
        // topic's id is sent as the request's topic.
        val topics = JsonUtils.gson()
            .fromJson<Any?>(entity.answer, listOfTopicType) as List<TopicDetails>

        val request = BookMarkRequest(
            question = entity.title,
            topic = topics[0].id,
            subject = chapterId,
            keybook = chapterName,
            module = topicId
        )

        val remote = bookmarkDataSource.repository
        // A null or empty token skips the network call and yields an AUTH_ERROR result, which
        // fails the success check below and is returned as is.
        val result: FetchResult<*> = if (!token.isNullOrEmpty()) {
            RemoteApi.awaitResponse(
                remote,
                { remote.addBookMark(request, token) }
            )
        } else {
            ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }

        // Local writes happen only after the server accepted the bookmark, so a failed or
        // unauthenticated call leaves both the database and the record untouched.
        if (result is FetchSuccess) {
            val responseData = result.data as BookMarkRequest
            val bookmark = BookMark()
            // The server-assigned id, not the question title, keys the bookmark; it is later
            // copied into entity.chapter so removeBookmark can address it.
            bookmark.id = responseData.id
            bookmark.questionId = entity.title

            // Build topic bookmark data
            val topicsData = JsonUtils.gson()
                .fromJson<Any?>(entity.answer, listOfTopicType) as List<TopicDetails>
            val topicBookmarkData = TopicBookMarkData(
                topicsData[0].id,
                topicsData[0].name,
                topicsData[0].shortName
            )
            bookmark.topic = JsonUtils.gson()
                .toJson(topicBookmarkData, topicBookMarkDataType)

            // Build question bookmark data
            val questionBookmarkData = QuestionBookMarkData(
                entity.title,
                entity.questionType,
                JsonUtils.gson()
                    .fromJson<Any?>(entity.questionText, listOfQuestionDetailsType) as List<QuestionDetails>,
                entity.subject,
                JsonUtils.gson()
                    .fromJson<Any?>(entity.hint, webDetailsType) as WebDetails?
            )
            bookmark.question = JsonUtils.gson()
                .toJson(questionBookmarkData, questionBookmarkDataType)
            bookmark.type = entity.questionType

            // Store the bookmark locally inside a database transaction
            val bookmarkRepository = bookmarkDataSource.repository
            val dao = bookmarkRepository.bookMarkDao
            val database = dao.database
            // Room's check throws when called on the main thread, so this suspend function has to
            // run on a background dispatcher.
            database.assertNotMainThread()
            database.beginTransaction()
            // endTransaction() runs whether or not the insert throws. setTransactionSuccessful() runs only after a
            // successful insert.
            try {
                dao.insertionAdapter.insert(bookmark)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }

            // chapter holds the bookmark id and isPublished marks the record as bookmarked, the
            // same pairing TraitMergeCallback derives from a non-empty bookmark id.
            entity.isPublished = true
            entity.chapter = (result.data as BookMarkRequest).id

            saveQuestion(entity)
        }
        return result
    }

    suspend fun removeBookmark(entity: QuestionRecord, token: String?): FetchResult<*> {
        // The bookmark id kept in entity.chapter tells the server which bookmark to remove; the
        // token is passed through with no empty check here.
        val request = BookMarkRequest(id = entity.chapter, question = entity.title)

        val result = bookmarkDataSource.removeBookMark(request, token)
        if (result is FetchSuccess<*>) {
            // Resetting to false and an empty string returns the record to the not-bookmarked
            // state that TraitMergeCallback also sets when no bookmark id is present.
            bookmarkDataSource.deleteBookMark(entity.chapter)
            entity.isPublished = false
            entity.chapter = ""
            saveQuestion(entity)
        }
        return result
    }

    fun saveQuestion(questionEntity: QuestionRecord) {
        // questionRepository.client must be a RepositoryHub; any other type makes this cast throw
        // ClassCastException.
        val localDataSource = questionRepository.client as RepositoryHub
        localDataSource.insertQuestion(questionEntity)
    }
}
