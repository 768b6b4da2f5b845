/*
 * Turns a RelatedQuestionModel's detail entries into observable strings for one list row. The init
 * block runs once, at construction. It fills either fillBlanksLiveData as JSON with loadingFlag
 * true, or titleLiveData and contentLiveData with loadingFlag false; headerLiveData is never
 * written here. A null or empty details list leaves every field untouched.
 */
package app.question.viewmodel

import app.lifecycle.ActionEvent
import ui.list.LifecycleOwner as ItemViewModel
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.kotlin.collections.ResourceStrings
import app.observable.ObservableBoolean
import app.observable.ObservableString
import com.mimevel.app.question.data.remote.model.RelatedQuestionModel

class RelatedQuestionState(
    val resourceProvider: ResourceProvider,
    @JvmField
    val relatedQuestionModel: RelatedQuestionModel,
    @JvmField
    val event: ActionEvent
) : ItemViewModel {
    // Fields, as the row's binding (WebContentBinding2) reads them.
    @JvmField
    val headerLiveData = ObservableString()
    @JvmField
    val titleLiveData = ObservableString()
    @JvmField
    val fillBlanksLiveData = ObservableString()
    @JvmField
    val contentLiveData = ObservableString()
    @JvmField
    val loadingFlag = ObservableBoolean(false)

    init {
        val details = relatedQuestionModel.details
        val relatedDetails = details?.takeIf { it.isNotEmpty() }
        if (relatedDetails != null) {
            // Only the first entry's type is checked: a leading fill-blanks entry is serialized
            // alone and the rest are ignored.
            if (details?.get(0)?.type == "fill-blanks") {
                relatedDetails[0]?.let {
                    fillBlanksLiveData.set(
                        JsonUtils.toJson(it.data)
                    )
                    loadingFlag.set(true)
                }
            } else {
                var content = ""
                // Entries of type html, code or katex are wrapped in h1 tags and others are
                // appended raw; for example, html "A" then text "B" gives <h1>A</h1>B.
                relatedDetails.forEachIndexed { _, relatedQuestionDetailsResponse ->
                    content += if (relatedQuestionDetailsResponse.type == "html" ||
                        relatedQuestionDetailsResponse.type == "code" ||
                        relatedQuestionDetailsResponse.type == "katex"
                    ) {
                        val header = "<h1>" + relatedQuestionDetailsResponse.data + "</h1>"
                        header
                    } else relatedQuestionDetailsResponse.data
                }

                // The first entry's type decides how the joined content is shown: as HTML under a
                // header title, or otherwise serialized as JSON like the fill-blanks case.
                if (relatedDetails[0].type == "html" ||
                    relatedDetails[0].type == "code" ||
                    relatedDetails[0].type == "katex"
                ) {
                    titleLiveData.set(
                        ResourceStrings.htmlHeader(resourceProvider)
                    )
                    contentLiveData.set(content)
                    loadingFlag.set(false)
                } else {
                    fillBlanksLiveData.set(
                        JsonUtils.toJson(content)
                    )
                    loadingFlag.set(true)
                }
            }
        }
    }
}
