/*
 * Builds a fill-in-the-blank row on top of QuestionItemViewModel. The init block parses the
 * question JSON and renders its first detail as HTML. It then parses the solution JSON, takes the
 * first primary solution, writes its answers into the dotted blanks of the base's richSpannedText,
 * and styles each inserted answer. The @JvmField properties come after init, and Kotlin runs
 * initializers in textual order, so they see the values init has set.
 */
package app.question.viewmodel

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.databinding.ObservableField
import app.callbacks.JsonUtils
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.Solutions
import app.lifecycle.ActionEvent
import app.question.model.QuestionRecord
import app.database.migration.ResourceProvider

/**
 * Every constructor argument is passed unchanged to QuestionItemViewModel.
 */
class SolutionItemViewModel(
    resourceProvider: ResourceProvider,
    index: Int,
    questionEntity: QuestionRecord,
    eventHandler: ActionEvent,
    bookmarkState: ObservableField<Pair<String, Boolean>>,
    likeState: ObservableField<Pair<String, Pair<Boolean, Int>?>>,
) : QuestionItemViewModel(
        resourceProvider,
        index,
        questionEntity,
        eventHandler,
        bookmarkState,
        likeState,
    ) {
    /**
     * Stays null when both JSON fields are empty or yield nothing usable; titleVisible is then
     * false.
     */
    val solutionSpanned = ObservableField<SpannableString>()

    init {
        // An empty question text skips parsing; the parsed value is cast to a list of
        // QuestionDetails.
        questionEntity.questionText
            .takeIf { it.isNotEmpty() }
            ?.let {
                val detailsList =
                    JsonUtils.gson().fromJson<Any>(it, detailsListType)
                        as List<QuestionDetails>
                detailsList
                    .takeIf { it.isNotEmpty() }
                    ?.get(0)
                    ?.let {
                        // Only the first detail is rendered, and the row is marked as rich
                        // content.
                        solutionSpanned.set(SpannableString(JsonUtils.parseHtml(it.data)))
                        isRichContent.set(true)
                    }
            }

        questionEntity.solution
            .takeIf { it.isNotEmpty() }
            ?.let {
                val solutions =
                    JsonUtils
                        .gson()
                        .fromJson<Any>(it, solutionListType)
                        as List<Solutions>
                // Without a primary solution, solutionSpanned keeps the question text set above.
                solutions
                    .firstOrNull { it.isPrimary }
                    ?.let {
                        // Each dotted blank is filled with the next solution text in order.
                        var spanString = richSpannedText.get().toString()
                        val blankStarts = mutableListOf<Int>()
                        for (solutionItem in it.details) {
                            val dataText = (solutionItem.data as String) + " "
                            val indexOfExpectedText = "..............."
                            // The start is found in the string as it stands after the earlier
                            // fills. For example, "A ... B ..." with two blanks and answers "x"
                            // then "yz": the first blank is at 2, and once "x " replaces its 15
                            // dots, the second blank is at 7 rather than 20.
                            val blankStart = spanString.indexOf(indexOfExpectedText)
                            if (blankStart >= 0) blankStarts.add(blankStart)
                            spanString =
                                spanString.replaceFirst(indexOfExpectedText, dataText)
                        }
                        val spanned =
                            SpannableString(spanString)
                        // The nth answer matches the nth recorded blank; an answer with no
                        // recorded blank is skipped.
                        for ((blankNumber, solutionItem) in it.details.withIndex()) {
                            val dataText = (solutionItem.data as String) + " "
                            // Covers the text inserted into this answer's blank, if it had one.
                            // Example: "A ............... B" with answer "x" becomes "A x  B", and
                            // the span covers "x ".
                            val startIndex =
                                blankStarts.getOrNull(blankNumber) ?: continue
                            val endIndex =
                                startIndex + dataText.length
                            // Underline, bold and italic are three separate spans over the same
                            // range.
                            spanned.setSpan(
                                UnderlineSpan(),
                                startIndex,
                                endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            spanned.setSpan(
                                StyleSpan(Typeface.BOLD),
                                startIndex,
                                endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            spanned.setSpan(
                                StyleSpan(Typeface.ITALIC),
                                startIndex,
                                endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                        // This replaces the question-only text set earlier in init.
                        solutionSpanned.set(spanned)
                    }
            }
    }

    // The fill-blank row's binding (ListItemBinding2, item_fill_blank_question_list) reads these as
    // fields: the question with its blanks (solutionTitle; the binding calls it title, a name the
    // row's base already uses), the heading, the like count, the like and bookmark icons and its
    // buttons (onBackClick & co. in QuestionItemViewModel).
    @JvmField
    val solutionTitle = mirrorOf(solutionSpanned)
    /**
     * The value is computed once, after init has run; later sets of solutionSpanned do not change
     * it.
     */
    @JvmField
    val titleVisible = app.observable.ObservableBoolean(solutionSpanned.get() != null)
    @JvmField
    val subtitle = mirrorOf(titleText)
    @JvmField
    val url = mirrorOf(countText)
    @JvmField
    val backIcon = mirrorOf(upvoteIcon)
    @JvmField
    val forwardIcon = mirrorOf(bookmarkIcon)
}
