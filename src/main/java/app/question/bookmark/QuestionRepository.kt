/*
 * Loads questions by id from the local question table, decides whether those cached rows can be
 * shown, and otherwise or additionally fetches them over the network, publishing results through
 * ActionEvent holders. getQuestions is the entry point: it publishes FetchSuccess, FetchLoading or
 * a NO_NETWORK_ERROR ErrorResult on _questionsLiveData, and sends background refreshes of an
 * already shown cache to _refreshLiveData. Every question response passes through mergeResponses,
 * which writes it into cached records or builds new ones, stores list and object fields as Gson
 * JSON strings, and hands the records to the client for insertion. fetchTraits and
 * refreshQuestions send one request per question and write or publish their batch only once the
 * count of finished callbacks matches the list size.
 */
package app.question.bookmark

import android.util.Log
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.data.remote.RemoteApi
import app.lifecycle.ActionEvent
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.appendPlaceholders
import app.question.QuestionParseCallback
import app.question.QuestionImageParseCallback
import traits.QuestionTraitUpdate
import app.question.model.QuestionRecord
import app.question.model.QuestionDao
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import com.google.gson.reflect.TypeToken
import com.mimevel.app.question.data.remote.model.Choice
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.QuestionResponse
import com.mimevel.app.question.data.remote.model.QuizAnswer
import com.mimevel.app.question.data.remote.model.QuizChoice
import com.mimevel.app.question.data.remote.model.Solutions
import com.mimevel.app.question.data.remote.model.TopicDetails
import com.mimevel.app.question.data.remote.model.WebDetails
import com.mimevel.core.network.GenericErrorResponse
import java.lang.reflect.Type

/**
 * Record fields and table columns do not share names: the cursor reads in getQuestions and the
 * assignments in mergeResponses use the same field-to-column mapping, so merged records survive a
 * round trip through the database.
 */
class QuestionRepository(val client: RepositoryHub) {
    /**
     * Gson needs these Type objects to serialize a generic list together with its element type;
     * mergeResponses uses them to turn response fields into the JSON strings kept in record
     * columns.
     */
    val solutionsType: Type = object : TypeToken<List<Solutions>>() {}.type
    val choicesType: Type = object : TypeToken<List<Choice>>() {}.type
    val quizChoicesType: Type = object : TypeToken<List<QuizChoice>>() {}.type
    val questionDetailsType: Type = object : TypeToken<List<QuestionDetails>>() {}.type
    val topicsType: Type = object : TypeToken<List<TopicDetails>>() {}.type
    val webDetailsType: Type = object : TypeToken<WebDetails>() {}.type
    val quizAnswerType: Type = object : TypeToken<QuizAnswer>() {}.type

    /**
     * _questionsLiveData receives the primary load states, while _refreshLiveData receives results
     * of network refreshes made after cached data was already published.
     */
    val _questionsLiveData = ActionEvent()
    val _traitsLiveData = ActionEvent()
    val _refreshLiveData = ActionEvent()

    /** The question results and traits the fetch callbacks publish to (the screens observe them). */
    val questionsLiveData: ActionEvent get() = _questionsLiveData
    val traitsLiveData: ActionEvent get() = _traitsLiveData

    /** The related questions of a single fetched question (QuestionFetchCallback, one-question mode). */
    val relatedQuestionsLiveData = ActionEvent()

    /**
     * Sends one traits request per record in parallel and collects the records as their callbacks
     * finish; an empty list sends nothing and inserts nothing.
     */
    fun fetchTraits(questionRecords: List<QuestionRecord>) {
        val updatedRecords = ArrayList<QuestionRecord>()
        val traitUpdates = ArrayList<QuestionTraitUpdate>()

        for ((index, questionRecord) in questionRecords.withIndex()) {
            // title holds the question id, because getQuestions reads the questionId column into
            // it.
            val questionId = questionRecord.title

            // TraitMergeCallback receives the shared traitUpdates list and the record's index, so
            // each callback works on its own record while contributing to one batch.
            val nextApiRequest = QuestionImageParseCallback(client, { traits ->
                TraitMergeCallback(traitUpdates, this, questionRecord, index, questionRecords)(traits)
                updatedRecords.add(questionRecord)

                // The batch is written once, when the last callback arrives; if any request never
                // calls back, none of the records is inserted here.
                if (updatedRecords.size == questionRecords.size) {
                    client.insertAllQuestions(updatedRecords)
                }

                false
            })

            RemoteApi.getWithService(
                client,
                "learning/questions/" + questionId + "/traits",
                null,
                "callQuestionTraitsApi",
                nextApiRequest
            )
        }
    }

    /**
     * Writes question responses into records and returns them, updating the given records in place
     * when there are any, otherwise building one new record per response.
     */
    fun mergeResponses(
        questionRecords: List<QuestionRecord>,
        responses: List<QuestionResponse>
    ): List<QuestionRecord> {
        val results: List<QuestionRecord>

        // When records are given, the same list and objects are returned, so callers that hold the
        // list see the new values without using the result.
        if (questionRecords.isNotEmpty()) {
            results = questionRecords

            for (record in results) {
                // Records with no response whose id equals their title are left unchanged but are
                // still inserted below; fields not assigned here, such as likes and bookmark
                // state, keep their cached values.
                val matchingResponse = responses.find { it.id == record.title } ?: continue

                record.topic = matchingResponse.updatedOn
                record.source = matchingResponse.lastModified.orEmpty()
                record.subject = matchingResponse.type
                record.level = matchingResponse.slug.orEmpty()

                // A null or empty list becomes an empty string rather than "[]"; for example, a
                // response with solutions = [] stores solution = "", which makes getQuestions
                // treat the cached row as invalid on its next load.
                val solutions = matchingResponse.solutions?.takeIf { it.isNotEmpty() }
                record.solution = solutions?.let { JsonUtils.gson.toJson(it, solutionsType) }.orEmpty()

                // Only the first solution whose isPrimary is true supplies the id; with none
                // marked primary, unit is empty.
                record.unit = matchingResponse.solutions?.find { it.isPrimary == true }?.id.orEmpty()

                val choices = matchingResponse.choices?.takeIf { it.isNotEmpty() }
                record.choice = choices?.let { JsonUtils.gson.toJson(it, choicesType) }.orEmpty()

                val questionDetails = matchingResponse.details?.takeIf { it.isNotEmpty() }
                record.questionText = questionDetails?.let {
                    JsonUtils.gson.toJson(it, questionDetailsType)
                }.orEmpty()

                val topics = matchingResponse.topics?.takeIf { it.isNotEmpty() }
                record.answer = topics?.let { JsonUtils.gson.toJson(it, topicsType) }.orEmpty()

                val webDetails = matchingResponse.webDetails
                record.hint = webDetails?.let { JsonUtils.gson.toJson(it, webDetailsType) }.orEmpty()

                val examDetails = matchingResponse.exams?.takeIf { it.isNotEmpty() }
                record.examDetail = examDetails?.let { JsonUtils.gson.toJson(it, JsonUtils.examsType) }.orEmpty()

                record.notes = matchingResponse.level.orEmpty()
                record.tags = matchingResponse.points.orEmpty()
                record.reference = matchingResponse.quizQuestionType.orEmpty()

                val quizChoices = matchingResponse.quizChoices?.takeIf { it.isNotEmpty() }
                record.explanation = quizChoices?.let {
                    JsonUtils.gson.toJson(it, quizChoicesType)
                }.orEmpty()

                val quizAnswer = matchingResponse.quizAnswer
                record.comment = quizAnswer?.let { JsonUtils.gson.toJson(it, quizAnswerType) }.orEmpty()
            }

            // Inserts all given records, matched or not.
            client.insertAllQuestions(results)
        } else {
            // With no cached records every response becomes a new record, so an empty response
            // list returns an empty list and inserts nothing.
            val newRecords = ArrayList<QuestionRecord>()
            results = newRecords

            responses.forEach { response ->
                val record = QuestionRecord().apply {
                    title = response.id
                    subject = response.type
                    level = response.slug.orEmpty()
                    topic = response.updatedOn
                    source = response.lastModified.orEmpty()

                    unit = response.solutions?.find {
                        it.isPrimary == true
                    }?.id.orEmpty()

                    val solutions = response.solutions?.takeIf { it.isNotEmpty() }
                    solution = solutions?.let { JsonUtils.gson.toJson(it, solutionsType) }.orEmpty()

                    val choices = response.choices?.takeIf { it.isNotEmpty() }
                    choice = choices?.let { JsonUtils.gson.toJson(it, choicesType) }.orEmpty()

                    val details = response.details?.takeIf { it.isNotEmpty() }
                    questionText = details?.let { JsonUtils.gson.toJson(it, questionDetailsType) }.orEmpty()

                    val topics = response.topics?.takeIf { it.isNotEmpty() }
                    answer = topics?.let { JsonUtils.gson.toJson(it, topicsType) }.orEmpty()

                    val webDetails = response.webDetails
                    hint = webDetails?.let { JsonUtils.gson.toJson(it, webDetailsType) }.orEmpty()

                    val examDetails = response.exams?.takeIf { it.isNotEmpty() }
                    examDetail = examDetails?.let { JsonUtils.gson.toJson(it, JsonUtils.examsType) }.orEmpty()

                    notes = response.level.orEmpty()
                    tags = response.points.orEmpty()
                    reference = response.quizQuestionType.orEmpty()

                    val quizChoices = response.quizChoices?.takeIf { it.isNotEmpty() }
                    explanation = quizChoices?.let { JsonUtils.gson.toJson(it, quizChoicesType) }.orEmpty()

                    val quizAnswer = response.quizAnswer
                    comment = quizAnswer?.let { JsonUtils.gson.toJson(it, quizAnswerType) }.orEmpty()
                }
                newRecords.add(record)
            }

            // New records go through insertQuestionDetails, while updated ones go through
            // insertAllQuestions.
            client.insertQuestionDetails(newRecords)
        }

        return results
    }

    /**
     * Reads the cached rows for questionIds, then chooses between showing the cache, refreshing it
     * in the background, fetching from the network, or reporting no network, depending on
     * isMainQuestion, whether the cache is usable and forceNetworkRefresh.
     */
    suspend fun getQuestions(
        questionIds: List<String>,
        isMainQuestion: Boolean,
        isRefresh: Boolean,
        forceNetworkRefresh: Boolean
    ) {
        // Load the cached questions for the given ids from the local database
        val questionDao = client.primary as QuestionDao
        // The query runs synchronously on the calling thread through the Room database rather than
        // through a generated DAO method.
        val builder = StringBuilder()
        builder.append("SELECT * from question WHERE questionId in (")
        val size = questionIds.size
        // Appends one comma-separated placeholder per id; for three ids the SQL becomes "... in
        // (?,?,?) " and the statement is acquired with three arguments.
        appendPlaceholders(builder, size)
        val statement = RoomSQLiteQuery.acquire(builder.append(") ").toString(), size)
        // SQLite bind indexes start at 1, so the first id binds to argument 1.
        var argIndex = 1
        for (questionId in questionIds) {
            statement.bindString(argIndex, questionId)
            argIndex++
        }
        val database = questionDao.database
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement, null)
        val questions: ArrayList<QuestionRecord>
        try {
            // Each index lookup throws if the column is missing, before any row is read.
            val questionIdIndex = getColumnIndexOrThrow(cursor, "questionId")
            val questionTypeIndex = getColumnIndexOrThrow(cursor, "questionType")
            val likesIndex = getColumnIndexOrThrow(cursor, "likes")
            val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
            val lastModifiedIndex = getColumnIndexOrThrow(cursor, "lastModified")
            val solutionsIndex = getColumnIndexOrThrow(cursor, "solutions")
            val choicesIndex = getColumnIndexOrThrow(cursor, "choices")
            val questionDetailsIndex = getColumnIndexOrThrow(cursor, "questionDetails")
            val topicsIndex = getColumnIndexOrThrow(cursor, "topics")
            val webDetailsIndex = getColumnIndexOrThrow(cursor, "webDetails")
            val examDetailsIndex = getColumnIndexOrThrow(cursor, "examDetails")
            val isBookMarkIndex = getColumnIndexOrThrow(cursor, "isBookMark")
            val bookMarkIdIndex = getColumnIndexOrThrow(cursor, "bookMarkId")
            val isReportIssueIndex = getColumnIndexOrThrow(cursor, "isReportIssue")
            val isLikedIndex = getColumnIndexOrThrow(cursor, "isLiked")
            val slugIndex = getColumnIndexOrThrow(cursor, "slug")
            val answerIdIndex = getColumnIndexOrThrow(cursor, "answerId")
            val answerLikesIndex = getColumnIndexOrThrow(cursor, "answerLikes")
            val isAnswerLikedIndex = getColumnIndexOrThrow(cursor, "isAnswerLiked")
            val levelIndex = getColumnIndexOrThrow(cursor, "level")
            val pointsIndex = getColumnIndexOrThrow(cursor, "points")
            val quizChoicesIndex = getColumnIndexOrThrow(cursor, "quizChoices")
            val quizQuestionTypeIndex = getColumnIndexOrThrow(cursor, "quizQuestionType")
            val quizAnswerIndex = getColumnIndexOrThrow(cursor, "quizAnswer")
            val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")

            // Rows come back in database order, not in questionIds order, and ids with no stored
            // row are simply absent.
            questions = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val record = QuestionRecord()
                record.title = cursor.getString(questionIdIndex)
                record.subject = cursor.getString(questionTypeIndex)
                record.likes = cursor.getInt(likesIndex)
                record.topic = cursor.getString(updatedOnIndex)
                record.source = cursor.getString(lastModifiedIndex)
                record.solution = cursor.getString(solutionsIndex)
                record.choice = cursor.getString(choicesIndex)
                record.questionText = cursor.getString(questionDetailsIndex)
                record.answer = cursor.getString(topicsIndex)
                record.hint = cursor.getString(webDetailsIndex)
                record.examDetail = cursor.getString(examDetailsIndex)
                // Booleans are stored as integers, where any non-zero value reads as true.
                record.isBookMark = cursor.getInt(isBookMarkIndex) != 0
                record.bookMarkId = cursor.getString(bookMarkIdIndex)
                record.isReportIssue = cursor.getInt(isReportIssueIndex) != 0
                record.isLiked = cursor.getInt(isLikedIndex) != 0
                record.level = cursor.getString(slugIndex)
                record.unit = cursor.getString(answerIdIndex)
                record.answerLikes = cursor.getInt(answerLikesIndex)
                record.isAnswerLiked = cursor.getInt(isAnswerLikedIndex) != 0
                record.notes = cursor.getString(levelIndex)
                record.tags = cursor.getString(pointsIndex)
                record.explanation = cursor.getString(quizChoicesIndex)
                record.reference = cursor.getString(quizQuestionTypeIndex)
                record.comment = cursor.getString(quizAnswerIndex)
                record.isDeleted = cursor.getInt(isDeletedIndex) != 0
                questions.add(record)
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the pooled
            // statement is returned every time.
            cursor.close()
            statement.release()
        }

        // The cache is usable only if it is not empty and every question has its solutions
        val hasInvalidSolutions = questions.isEmpty() || questions.any { it.solution.isNullOrBlank() }

        // The main-question path fetches only the first id from the network, through
        // client.updateQuestion.
        if (isMainQuestion) {
            if (!hasInvalidSolutions && !forceNetworkRefresh) {
                _questionsLiveData.setValue(FetchSuccess(questions))

                // questionIds must be non-empty here and below, or indexing the first id throws.
                val firstId = questionIds[0]

                if (JsonUtils.isOnline()) {
                    // Offline, the cached result stays published and neither traits nor a refresh
                    // is requested.
                    fetchTraits(questions)
                    client.updateQuestion(firstId, "", true, { result ->
                        val networkResult = mergeResponses(questions, listOfNotNull(result as QuestionResponse?))

                        // The refreshed single question goes to _refreshLiveData, because
                        // _questionsLiveData already holds the cached result.
                        _refreshLiveData.setValue(FetchSuccess(ArrayList(networkResult)))

                        false
                    })
                }
                return
            }

            // Reached when the cache is empty, has a blank solution, or a network refresh is
            // forced.
            val firstId = questionIds[0]

            if (JsonUtils.isOnline()) {
                _questionsLiveData.setValue(FetchLoading())
                client.updateQuestion(firstId, "", true, { result ->
                    val networkResult = mergeResponses(questions, listOfNotNull(result as QuestionResponse?))

                    // With no cached rows mergeResponses builds a new record; otherwise it updates
                    // the cached ones, so the published list has the same size as the cache in
                    // that case.
                    _questionsLiveData.setValue(FetchSuccess(ArrayList(networkResult)))
                    // The new question's likes and bookmark (the cached path asks for them above).
                    fetchTraits(networkResult)

                    false
                })
            } else {
                // Offline with no usable cache, the screen gets an error instead of the cached
                // rows.
                _questionsLiveData.setValue(
                    ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", ""))
                )
            }
        } else {
            // A cache holding only some of the requested ids still counts as usable, provided it
            // has at least one row and each row has a non-blank solution.
            if (!hasInvalidSolutions && !forceNetworkRefresh) {
                _questionsLiveData.setValue(FetchSuccess(questions))

                // isRefresh is passed as refreshQuestions' isMainQuestion flag, so traits are
                // fetched per question only when isRefresh is true.
                refreshQuestions(questionIds, questions, isRefresh)
                return
            }

            if (JsonUtils.isOnline()) {
                _questionsLiveData.setValue(FetchLoading())

                // Called by QuestionParseCallback with the parsed list; a null list merges as
                // empty, which leaves the cached records as they were.
                val nextApiRequest: (List<QuestionResponse>?) -> Unit = { result ->
                    val networkResult = mergeResponses(questions, result.orEmpty())

                    _questionsLiveData.setValue(FetchSuccess(ArrayList(networkResult)))

                    if (isRefresh) {
                        fetchTraits(networkResult)
                    }

                    false
                }

                // Joins the ids with commas and no trailing comma, so ["a", "b", "c"] becomes
                // "a,b,c".
                var questionIdsString = ""

                for ((index, questionId) in questionIds.withIndex()) {
                    questionIdsString = questionIdsString.plus(
                        if (index != questionIds.size - 1) {
                            questionId.plus(",")
                        } else {
                            questionId
                        }
                    )
                }

                // The ids travel in a request header named "ids", not in the path.
                val headers = hashMapOf("ids" to questionIdsString)

                Log.i("BaseRepository", "callQuestionApi GET succeeded: + $questionIdsString.")

                RemoteApi.getWithService(
                    client,
                    "learning/questions",
                    headers,
                    "callQuestionApi",
                    QuestionParseCallback(client, nextApiRequest)
                )
            } else {
                _questionsLiveData.setValue(
                    ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", ""))
                )
            }
        }
    }

    /**
     * Requests an update for each id in turn, passing the cached record's source, which
     * mergeResponses fills from the response's lastModified, and publishes on _refreshLiveData
     * once the merged count matches the number of ids.
     */
    suspend fun refreshQuestions(
        questionIds: List<String>,
        questions: ArrayList<QuestionRecord>,
        isMainQuestion: Boolean
    ) {
        // Offline, nothing is requested and the already published cache stays as it is.
        if (!JsonUtils.isOnline()) return

        val relatedQuestions = ArrayList<QuestionRecord>()

        for (questionId in questionIds) {
            var currentQuestion = questions.find { it.title == questionId }

            // An id with no cached record sends an empty value, and its response then becomes a
            // new record in mergeResponses.
            val updatedOn = currentQuestion?.source.orEmpty()

            if (isMainQuestion && currentQuestion != null) {
                fetchTraits(listOf(currentQuestion))
            }

            // The callbacks share relatedQuestions, so each adds its merged records to one running
            // count.
            client.updateQuestion(
                questionId,
                updatedOn,
                false,
                { result ->
                    relatedQuestions.addAll(mergeResponses(listOfNotNull(currentQuestion), listOfNotNull(result as QuestionResponse?)))

                    // A callback with no cached record and a null result adds nothing, so the
                    // count can stay below the number of ids, and then nothing is published. The
                    // original questions list is published, carrying the values mergeResponses
                    // wrote into its records in place.
                    if (relatedQuestions.size == questionIds.size) {
                        _refreshLiveData.setValue(FetchSuccess(questions))
                    }

                    false
                })
        }
    }
}
