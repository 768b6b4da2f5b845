/*
 * Applies trait data (likes, liked flag, bookmark) from a trait response to one question record
 * and to its linked unit fields, saves the record, and appends a summary of the change to a
 * results list. One instance is made per question together with its position in traits. The
 * results list is posted to traitsLiveData when the callback at the last index runs, whether or
 * not its own response was empty.
 */
package app.question.bookmark

import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.QuestionTraitResponse
import app.question.bookmark.ApiCallback
import kotlin.jvm.internal.Lambda
import traits.QuestionTraitUpdate

class TraitMergeCallback(
    val results: ArrayList<QuestionTraitUpdate>,
    val repository: QuestionRepository,
    val question: QuestionRecord,
    val index: Int,
    val traits: List<*>
) : Lambda<Unit>(1), ApiCallback {

    override fun invoke(response: Any?) {
        val traitList = response as List<QuestionTraitResponse>?
        if (!traitList.isNullOrEmpty()) {
            // Merge question trait data
            val questionTraits = traitList.find { it.id == question.title }
            // Traits are matched by id against question.title; with no match each field falls back
            // to its default, so likes of 12 gives difficulty 12 and no entry gives 0.
            question.difficulty = questionTraits?.likes?.toInt() ?: 0
            question.isFeatured = questionTraits?.liked ?: false
            question.chapter = questionTraits?.bookmark ?: ""
            // A non-empty bookmark id means bookmarked, the same pairing of chapter and
            // isPublished that QuestionBookmarkUseCase writes.
            question.isPublished = !questionTraits?.bookmark.isNullOrEmpty()

            // Merge trait data of the linked unit
            val chapterTraits = traitList.find { it.id == question.unit }
            question.sortOrder = chapterTraits?.likes?.toInt() ?: 0
            question.isLocked = chapterTraits?.liked ?: false

            repository.client.insertQuestion(question)

            results.add(
                QuestionTraitUpdate(
                    question.title,
                    question.difficulty,
                    question.isFeatured,
                    question.chapter,
                    question.isPublished,
                    question.unit,
                    question.sortOrder,
                    question.isLocked,
                )
            )
        }

        // Publishing is keyed to index alone, so it happens once, when the callback for the last
        // trait position runs; with 4 traits that is index 3.
        if (index == traits.size - 1) {
            repository.traitsLiveData.setValue(results)
        }
    }
}
