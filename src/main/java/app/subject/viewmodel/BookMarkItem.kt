/*
 * Turns one stored bookmark into display text for a list row: the constructor parses the entity's
 * keybook, module, topic and question JSON strings with Gson and fills the observable fields once.
 * The title comes from the keybook and module names, falling back to the topic name. The question
 * sets the type label and decides whether the row shows rendered HTML in contentHtml or plain
 * answer text with isBlankMode true.
 */
package app.subject.viewmodel

import app.kotlin.collections.ResourceStrings

import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.observable.ObservableBoolean
import app.observable.ObservableString

import app.lifecycle.ActionEvent

import com.google.gson.reflect.TypeToken

import ui.list.LifecycleOwner

import com.mimevel.app.bookmark.data.remote.model.KeybookBookMarkData
import com.mimevel.app.bookmark.data.remote.model.ModuleBookMarkData
import com.mimevel.app.bookmark.data.remote.model.QuestionBookMarkData
import com.mimevel.app.bookmark.data.remote.model.TopicBookMarkData

class BookMarkItem(
    val resourceProvider: ResourceProvider,
    val bookMarkEntity: BookMark, val event: ActionEvent
) : LifecycleOwner {
    val titleText = ObservableString()
    val typeText = ObservableString()
    val iconDrawable = ObservableString()
    val answerText = ObservableString()
    val contentHtml = ObservableString()
    val isBlankMode = ObservableBoolean(false)

    init {
        val questionBookMarkType = object : TypeToken<QuestionBookMarkData?>() {}.type
        val topicBookMarkType = object : TypeToken<TopicBookMarkData?>() {}.type
        val keyBookBookMarkType = object : TypeToken<KeybookBookMarkData?>() {}.type
        val moduleBookMarkType = object : TypeToken<ModuleBookMarkData?>() {}.type
        // Empty JSON strings become null, so Gson is never called for them; an absent keybook or
        // shortName leaves name empty.
        var name = bookMarkEntity.keybook.ifEmpty { null }?.let { JsonUtils.getGson().fromJson<KeybookBookMarkData?>(it, keyBookBookMarkType) }?.shortName.orEmpty()
        bookMarkEntity.module.ifEmpty { null }?.let { moduleJson ->
            val moduleData = JsonUtils.getGson().fromJson<ModuleBookMarkData?>(moduleJson, moduleBookMarkType)
            // A separator is added only when a keybook name already exists, e.g. keybook "Phy" and
            // module "Optics" give "Phy  •  Optics".
            name += (if (name.isEmpty()) moduleData?.name else "  •  ${moduleData?.name}").orEmpty()
        }
        if (name.isNotEmpty()) {
            titleText.set(name)
        } else {
            // The topic name is used only when neither the keybook nor the module gave a name.
            bookMarkEntity.topic.ifEmpty { null }?.let {
                name += JsonUtils.getGson().fromJson<TopicBookMarkData?>(it, topicBookMarkType)?.shortName.orEmpty()
            }
            titleText.set(name)
        }
        bookMarkEntity.question.ifEmpty { null }?.let { questionJson ->
            val questionData = JsonUtils.getGson().fromJson<QuestionBookMarkData?>(questionJson, questionBookMarkType)
            typeText.set(
                when (questionData?.type) {
                    "fill-blanks" -> "Fill in the blanks"
                    "java-expression" -> "Write the Java expression for the following"
                    "true-false" -> "State True/False"
                    else -> ""
                }
            )
            // ifEmpty turns an empty detail list into null, so detailList[0] below always has an
            // element.
            questionData?.details?.ifEmpty { null }?.let { detailList ->
                if (questionData?.type == "fill-blanks") {
                    // Fill-in-the-blanks rows show only the first detail, converted from HTML, and
                    // return@let skips the joined-content path.
                    val firstDetail = detailList[0]
                    if (firstDetail != null) {
                        answerText.set(JsonUtils.fromHtml(firstDetail.data))
                        isBlankMode.set(true)
                    }
                    return@let
                }
                var questionString = ""
                // Details are joined with <br/>, and html, code and katex parts are wrapped in
                // <h1>; e.g. an html "a" followed by a text "b" gives "<h1>a</h1><br/>b".
                detailList.forEachIndexed { i, item ->
                    if (i != 0) {
                        questionString += "<br/>"
                    }
                    if (item.type == "html" || item.type == "code" || item.type == "katex") {
                        questionString += "<h1>${item.data}</h1>"
                    } else {
                        questionString += item.data
                    }
                }
                // Only the first detail's type picks the display, so a mixed list follows its
                // first part.
                when (detailList[0].type) {
                    "html", "code", "katex" -> {
                        iconDrawable.set(ResourceStrings.htmlHeader(resourceProvider))
                        contentHtml.set(questionString)
                        isBlankMode.set(false)
                    }

                    else -> {
                        answerText.set(JsonUtils.fromHtml(questionString))
                        isBlankMode.set(true)
                    }
                }
            }
        }
    }
}
