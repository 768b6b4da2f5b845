package app.question.model

import app.practicetest.model.AnswerStatus
import app.practicetest.model.AnswerStatus as AnswerStatuses
import app.base.model.BaseModel
import com.google.gson.annotations.JsonAdapter
import com.mimevel.core.database.CustomSerializers.ChoiceSerializer
import com.mimevel.core.database.CustomSerializers.ExamDetailSerializer
import com.mimevel.core.database.CustomSerializers.QuestionDetailSerializer
import com.mimevel.core.database.CustomSerializers.SolutionSerializer

/**
 * Gson fills this through its no-argument constructor, so a key missing from the JSON keeps the
 * default shown here rather than null.
 */
class QuestionRecord : BaseModel() {
    var isPublished: Boolean = false

    var chapter: String = ""

    var isActive: Boolean = false

    var isFeatured: Boolean = false

    var difficulty: Int = 0

    var level: String = ""

    var unit: String = ""

    var sortOrder: Int = 0

    var isLocked: Boolean = false

    var notes: String = ""

    var tags: String = ""

    /**
     * Each annotated String field is read and written through its named serializer instead of
     * Gson's default string handling.
     */
    @JsonAdapter(value = QuestionDetailSerializer::class)
    var explanation: String = ""

    var reference: String = ""

    @JsonAdapter(value = QuestionDetailSerializer::class)
    var comment: String = ""

    var author: String = ""

    /**
     * Elements have type Any, so Gson's default reading gives Double for numbers and maps for
     * objects.
     */
    var options: ArrayList<Any> = arrayListOf()

    var status: AnswerStatus = AnswerStatuses.DEFAULT

    var score: Double = 0.0

    var timeLimit: Int = 0

    var attemptCount: Int = 0

    var maxAttempts: Int = 0

    var isCorrect: Boolean = false

    var isHidden: Boolean = false

    var title: String = ""

    var subject: String = ""

    var topic: String = ""

    var source: String = ""

    var priority: Int = 0

    @JsonAdapter(value = SolutionSerializer::class)
    var solution: String = ""

    @JsonAdapter(value = ChoiceSerializer::class)
    var choice: String = ""

    @JsonAdapter(value = QuestionDetailSerializer::class)
    var questionText: String = ""

    @JsonAdapter(value = QuestionDetailSerializer::class)
    var answer: String = ""

    @JsonAdapter(value = QuestionDetailSerializer::class)
    var hint: String = ""

    @JsonAdapter(value = ExamDetailSerializer::class)
    var examDetail: String = ""

    // The columns of the local `question` table (RepositoryHub.getQuestionById reads every one back).
    var questionId: String = ""
    var questionType: String = ""
    var likes: Int = 0
    var updatedOn: String = ""
    var lastModified: String = ""
    var solutions: String = ""
    var choices: String = ""
    var questionDetails: String = ""
    var topics: String = ""
    var webDetails: String = ""
    var examDetails: String = ""
    var isBookMark: Boolean = false
    var bookMarkId: String = ""
    var isReportIssue: Boolean = false
    var isLiked: Boolean = false
    var slug: String = ""
    var answerId: String = ""
    var answerLikes: Int = 0
    var isAnswerLiked: Boolean = false
    var points: String = ""
    var quizChoices: String = ""
    var quizQuestionType: String = ""
    var quizAnswer: String = ""
    var isDeleted: Boolean = false

    // The choice ids picked on the practice-test screen (not a server field).
    @Transient var selectedChoices: ArrayList<String> = arrayListOf()

    // The question's position in its chapter's mapping and its printed number (the mapping's
    // serialNumber), set by the question list for display (not server fields).
    @Transient var serialNumber: Int = 0
    @Transient var serialLabel: String = ""

    /** The question id (the question table's questionId, which the question list keeps in title). */
    val id: String
        get() = title

    /** Sort key of the question list (ItemComparator 18): the question's position (serialNumber). */
    val order: Int
        get() = serialNumber
}
