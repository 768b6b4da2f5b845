/*
 * Turns one stored study question into the observable fields a list row binds to, all computed
 * once in init. The entity's questionDetails JSON is parsed with Gson into a StudyQuestionModel.
 * Its topic name, content parts and like count then fill the fields. showFormatted selects between
 * formatted content and raw HTML, either a header plus combinedContent or formattedContent. An
 * empty questionDetails or details list leaves every field empty and showFormatted false.
 */
package app.studylist.viewmodel

import app.lifecycle.ActionEvent
import com.google.gson.reflect.TypeToken
import com.mimevel.app.R
import com.mimevel.app.studylist.data.remote.model.StudyQuestionModel
import com.mimevel.core.utility.internalization.NumberFormatUtility
import app.bookmark.StudyQuestionEntity
import app.callbacks.JsonUtils
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.database.migration.ResourceProvider
import app.kotlin.collections.ResourceStrings
import ui.list.LifecycleOwner

class StudyQuestionItem(
    resourceProvider: ResourceProvider,
    val studyQuestionEntity: StudyQuestionEntity,
    val event: ActionEvent,
) : LifecycleOwner {

    val topicName = ObservableString()

    val questionData = ObservableString()
    val rawContent = ObservableString()
    val formattedContent = ObservableString()
    val combinedContent = ObservableString()
    val showFormatted = ObservableBoolean(false)

    val likes = ObservableString()

    init {
        // The TypeToken carries the model's type to Gson's fromJson.
        val studyQuestionListType = object : TypeToken<StudyQuestionModel>() {}.type

        val studyQuestionModel =
            studyQuestionEntity.questionDetails.takeIf { it.isNotEmpty() }?.let {
                JsonUtils.getGson().fromJson<StudyQuestionModel>(
                    it,
                    studyQuestionListType
                )
            }

        studyQuestionModel?.apply {
            topicName.set(topic?.name ?: "")

            details
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // For a fill-blanks first part only that part is formatted; any later parts
                    // are ignored.
                    if (it[0].type == "fill-blanks") {
                        it[0]?.let { q ->
                            formattedContent.set(JsonUtils.formatContent(q.data))
                            showFormatted.set(true)
                        }
                    } else {
                        var answer = ""
                        // Parts of type html, code or katex are wrapped in h1 tags and others
                        // appended as they are, so [html "A", text "B"] becomes "<h1>A</h1>B".
                        it.forEachIndexed { _, q ->
                            if (q.type == "html" || q.type == "code" || q.type == "katex")
                                answer += "<h1>" + q.data + "</h1>"
                            else
                                answer += q.data
                        }

                        // The first part's type alone picks the mode, even when later parts differ
                        // in type.
                        if (it[0].type == "html" || it[0].type == "code" || it[0].type == "katex") {
                            rawContent.set(ResourceStrings.htmlHeader(resourceProvider))
                            combinedContent.set(answer)
                            showFormatted.set(false)
                        } else {
                            formattedContent.set(JsonUtils.formatContent(answer))
                            showFormatted.set(true)
                        }
                    }
                }

            // Inside apply, likes resolves to the model's field, so the item's own likes needs the
            // explicit this@StudyQuestionItem qualifier.
            val likeCount = likes.toInt()
            this@StudyQuestionItem.likes.set(
                if (likeCount > 0) {
                    // A count of 1 gives "1" plus the singular string, larger counts a shorthand
                    // number plus the plural string, and 0 or less an empty label.
                    if (likeCount == 1) "$likeCount ${resourceProvider.getString(R.string.genericLiked)}" else "%s %s".format(
                        NumberFormatUtility.formatShorthandAmount(likeCount.toString(), false),
                        resourceProvider.getString(R.string.genericLikes)
                    )
                } else "")
        }
    }
}
