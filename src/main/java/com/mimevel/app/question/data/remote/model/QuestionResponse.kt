/*
 * An immutable data class that gathers every field of one question, including nested lists of
 * choices, details, topics, exams and quiz data. Most of the nested and quiz fields are nullable
 * and default to null, so callers must handle them being absent.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep

/**
 * lastModified is nullable but has no default, so every constructor call must pass it, even if
 * only as null.
 */
@Keep
data class QuestionResponse(
    val id: String,
    val type: String,
    val updatedOn: String,
    val slug: String,
    val solutions: List<Solutions>? = null,
    val choices: List<Choice>? = null,
    val details: List<QuestionDetails>? = null,
    val topics: List<TopicDetails>? = null,
    val webDetails: WebDetails? = null,
    val relatedQuestions: List<RelatedQuestionModel>? = null,
    val lastModified: String?,
    val exams: List<ExamDetails>? = null,
    val quizChoices: List<QuizChoice>? = null,
    val quizQuestionType: String? = null,
    val level: String? = null,
    val points: String? = null,
    val quizAnswer: QuizAnswer? = null,
)
