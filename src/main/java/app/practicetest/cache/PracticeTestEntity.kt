package app.practicetest.cache

import app.callbacks.JsonUtils
import app.practice.sync.PracticeSyncRepository
import entity.BaseEntity

class PracticeTestEntity : BaseEntity() {
    var id: String = ""
    var webId: String = ""
    var name: String = ""
    var subName: String = ""
    var shortName: String = ""
    var description: String = ""
    var level: Int = 0
    var position: Int = 0
    var timeAllowed: Int = 0
    var maxMarks: Int = 0
    var totalMarks: Int = 0
    var maxQuestionCount: Int = 0
    var totalQuestionCount: Int = 0

    var classId: String = ""
    var almeLinId: String = ""
    var createdOn: String = ""
    var updatedOn: String = ""
    var practiceWebId: String = ""
    var slug: String = ""

    /**
     * These defaults stay unless a query assigns the field. An explicit 0 therefore stays distinct
     * from the unset -1.0 and -1.
     */
    @JvmField
    var marksScored: Double = -1.0
    var timeSpent: Int = 0
    var attemptedQuestionCount: Int = -1

    var client: String = ""
    var attemptString: String = ""
    var attemptId: String = ""
    var lastModified: String = ""
    var cacheControl: Int = 0
    var isDeleted: Boolean = false

    /** The saved attempts as JSON (the attemptString column), as the attempt screen reads it. */
    val attemptsJson: String get() = attemptString

    /** The test's name, shown as the attempt screen's title. */
    val title: String get() = name

    /** The test's id, as the tests list passes it on. */
    val practiceTestId: String get() = id

    /** Number of questions in the test. */
    val questionCount: Int get() = totalQuestionCount

    val totalQuestions: Int get() = totalQuestionCount

    /** The saved attempts keyed by question id. */
    val answers: HashMap<*, *> get() = attempts

    // The tests list row's names: marks scored (-1.0 until a score is stored), total marks and the
    // number of questions attempted (-1 until stored).
    val score: Double get() = marksScored
    val maxScore: Int get() = totalMarks
    var attemptedCount: Int
        get() = attemptedQuestionCount
        set(value) { attemptedQuestionCount = value }

    /**
     * An empty attemptString skips parsing and returns a new empty map. Otherwise the JSON is
     * parsed with PracticeSyncRepository.attemptType. A parse result that is not a HashMap, null
     * included, makes the cast throw.
     */
    val attempts: HashMap<*, *> get() {
        val jsonAttempt = attemptString.takeIf { it.isNotEmpty() }
        return if (jsonAttempt != null) {
            val json = JsonUtils.gson()
            val type = PracticeSyncRepository.attemptType
            json.fromJson<Any>(jsonAttempt, type) as HashMap<*, *>
        } else {
            HashMap<Any?, Any?>()
        }
    }
}
