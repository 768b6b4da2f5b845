/*
 * Builds the observable state that one question row binds to, from a QuestionRecord whose
 * question, solution and exam fields are JSON strings. The constructor decodes the question
 * details into either an html string or a spanned text, depending on the first part's type. From
 * the primary solution it fills the answer heading, body, colour, hint and worked-text sections
 * and the image list, then sets the count text and the exam list. Shared bookmark and like
 * observables drive the icon and count updates, once at construction and again on each change,
 * matched to this row by id or title. Three of the open methods guard repeated taps with flags on
 * the record and send events through the shared ActionEvent.
 */
package app.question.viewmodel

import android.text.SpannableString
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.prefs.AppPrefs
import app.question.adapter2.ExamAdapter
import app.question.adapter2.MultiTypeAdapter
import app.question.event.OpenBookmarkEvent
import app.question.event.OpenPrimarySolutionEvent
import app.question.event.OpenReportEvent
import app.question.event.OpenVideoSolutionEvent
import app.question.event.OpenWorkedSolutionEvent
import app.question.model.QuestionRecord
import app.kotlin.collections.ResourceStrings
import app.question.event.ShareQuestionEvent
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.mimevel.app.question.data.remote.model.ExamDetails
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.Solutions
import com.mimevel.core.utility.internalization.NumberFormatUtility
import ui.list.LifecycleOwner as ItemViewModel
import ui.list.RecyclerViewItem as ViewTypeItem
import java.lang.reflect.Type
import com.mimevel.app.R

open class QuestionItemViewModel(
    val resources: ResourceProvider,
    questionType: Int,
    open val questionEntity: QuestionRecord,
    val eventHandler: ActionEvent,
    val bookmarkState: ObservableField<Pair<String, Boolean>>,
    val likeState: ObservableField<Pair<String, Pair<Boolean, Int>?>>
) : ItemViewModel {
    val titleText = ObservableField("")

    val richContent = ObservableField<List<ResourceProvider>>()
    val richSpannedText = ObservableField<SpannableString>()
    val plainText = ObservableField<String>()
    val isRichContent = ObservableBoolean(false)

    val solutionText = ObservableField<String>()
    val solutionTextVisibility = ObservableInt(View.VISIBLE)
    val solutionPlainText = ObservableField<String>()
    val solutionRichText = ObservableField<List<ResourceProvider>>()
    val hasTextSolution = ObservableBoolean(true)

    val imageAdapter = MultiTypeAdapter(resources, 0)
    val imageVisibility = ObservableInt(View.GONE)

    val vdtDetailVisible = ObservableBoolean()
    /**
     * True only for descriptive questions whose primary solution has the vdt or wt flag, whether
     * or not the matching detail exists; true-false questions leave it false.
     */
    val solutionSectionVisible = ObservableBoolean()

    val vdtTitle = ObservableField<String>()
    val vdtDetailText = ObservableField<Any>()

    val wtTitle = ObservableField<String>()
    val wtDetailText = ObservableField<Any>()

    val countText = ObservableField("")
    val upvoteIcon = ObservableField(resources.getDrawable(R.drawable.ic_favorite))
    val bookmarkIcon = ObservableField(resources.getDrawable(R.drawable.ic_bookmark_outline))

    val countLabel = ObservableField("")
    val likeIcon = ObservableField(resources.getDrawable(R.drawable.ic_favorite))

    /**
     * Green by default and for true-false answers; descriptive answers switch it to red.
     */
    val solutionTextColor = ObservableInt(ResourceProvider.getColor(resources.context, R.color.green))
    val isDescriptive = ObservableBoolean(false)

    val hasExamDetails = ObservableBoolean()
    val examAdapter = ExamAdapter(resources)
    val examAdapterHolder = ObservableField<Any>(examAdapter)

    /**
     * Filled only when the solution JSON is non-empty; openPrimarySolution and updateLikeState
     * search it for the primary entry, so while it is empty the first does nothing and the second
     * compares the pair against a null id.
     */
    var solutions = listOf<Solutions>()

    /**
     * Gson needs a TypeToken subclass to keep the List element type at runtime;
     * McqQuestionItemViewModel reuses both of these types in its own init.
     */
    val solutionListType: Type = object : TypeToken<List<Solutions?>?>() {}.type

    val detailsListType: Type = object : TypeToken<List<QuestionDetails?>?>() {}.type

    init {
        // For types 0 and 2 with a non-empty author, the heading is the question string, a space,
        // then the author; any other type, or an empty author, shows the question string alone.
        if (questionType != 0 && questionType != 2) {
            titleText.set(resources.getString(R.string.question))
        } else if (questionEntity.getAuthor().isNotEmpty()) titleText.set(
            String.format(
                "%s %s",
                resources.getString(R.string.question), questionEntity.getAuthor()
            )
        )
        else titleText.set(resources.getString(R.string.question))
        // Details layout
        questionEntity.getQuestionText().takeIf { it.isNotEmpty() }?.let { questionDetailString ->
            val details = JsonUtils.getGson()
                .fromJson<Any>(questionDetailString, detailsListType) as List<QuestionDetails>
            // An empty details list leaves every question text field at its default.
            if (details.isNotEmpty()) {
                var formatQuest = ""
                // Image parts are skipped, and every part at an index above 0 gets a leading
                // <br/>; code, html and katex parts are wrapped in h1. Example: [text "A", img,
                // html "B"] gives "A<br/><h1>B</h1>". Because the check is on the index, an image
                // at index 0 still gives the next part a leading <br/>.
                details.forEachIndexed { index, detail ->
                    if (detail.type != "img") {
                        if (index != 0) formatQuest += "<br/>"
                        formatQuest += when (detail.type) {
                            "code", "html", "katex" -> "<h1>" + detail.data + "</h1>"
                            else -> detail.data
                        }
                    }
                }

                // The first part's type alone picks the branch. For katex, html or code, the whole
                // string goes to plainText (read as questionHtml) and isRichContent becomes false.
                // Otherwise the string is sanitized, parsed as legacy HTML into a SpannableString,
                // and isRichContent (read as showPlainQuestion) becomes true.
                if (details[0].type in listOf("katex", "html", "code")) {
                    richContent.set(listOf(resources))
                    plainText.set(formatQuest)
                    isRichContent.set(false)
                } else {
                    // convert to html
                    val spanned = HtmlCompat.fromHtml(
                        JsonUtils.sanitizeHtml(formatQuest), HtmlCompat.FROM_HTML_MODE_LEGACY, null, null
                    )
                    richSpannedText.set(SpannableString(spanned))
                    isRichContent.set(true)
                }
            }
        }
        // Solution layout
        questionEntity.getSolution().takeIf { it.isNotEmpty() }?.let { solutionDetailString ->
            solutions = JsonUtils.getGson()
                .fromJson<Any>(solutionDetailString, solutionListType) as List<Solutions>
            // get primary solution
            solutions.find { it.isPrimary }?.let { solutionsPrimary ->
                if (questionEntity.getQuestionType() == "true-false") {
                    // A true-false question shows the first detail's data as the green answer
                    // line, hidden when blank, and never shows the text solution body; it requires
                    // a first detail that holds a String.
                    isDescriptive.set(false)
                    solutionTextColor.set(ResourceProvider.getColor(resources.context, R.color.green))
                    val data = solutionsPrimary.details[0].data as String
                    if (data.isBlank()) solutionTextVisibility.set(
                        View.GONE
                    )
                    else {
                        solutionText.set(data)
                        solutionTextVisibility.set(View.VISIBLE)
                    }
                    hasTextSolution.set(false)
                } else {
                    // Every other question type is treated as descriptive: the answer line is red
                    // and comes from the first detail's title, and it is hidden when that title is
                    // null or blank.
                    isDescriptive.set(true)
                    solutionTextColor.set(ResourceProvider.getColor(resources.context, R.color.red))
                    // set solution header text
                    val title = solutionsPrimary.details[0].title
                    if (title.isNullOrBlank()) solutionTextVisibility.set(
                        View.GONE
                    )
                    else {
                        solutionText.set(title)
                        solutionTextVisibility.set(View.VISIBLE)
                    }
                    // set solution detail text
                    var data = ""
                    // Joins the text-like details (not img, vdt or wt) into one HTML string. Each
                    // detail after index 0 is preceded by <br/> and, when titled, a <p> title;
                    // only String data is appended. Example: [text "A", text titled "T" with "B"]
                    // gives "A<br/><p>T</p>B".
                    solutionsPrimary.details.forEachIndexed { index, detail ->
                        if (detail.type != "img" && detail.type != "vdt" && detail.type != "wt") {
                            if (index != 0) {
                                data += "<br/>"
                                if (!detail.title.isNullOrEmpty()) data = data + "<p>" + detail.title + "</p>"
                            }
                            if (detail.data is String) data += detail.data
                        }
                    }
                    // The first detail's type decides the body path. text and id go through
                    // sanitizeText into the plain path; katex, html and code keep the raw string
                    // for the html path. Any other type leaves solutionPlainText and
                    // hasTextSolution unchanged.
                    val type = solutionsPrimary.details.firstOrNull()?.type
                    when (type) {
                        "text", "id" -> {
                            solutionPlainText.set(JsonUtils.sanitizeText(data))
                            hasTextSolution.set(true)
                        }

                        "katex", "html", "code" -> {
                            solutionRichText.set(listOf(resources))
                            solutionPlainText.set(data)
                            hasTextSolution.set(false)
                        }
                    }
                    // The hint detail shows only when a vdt detail exists and the subscription
                    // group level is above -2; at -2 or lower it stays hidden even if the detail
                    // exists.
                    val hasVdt = solutionsPrimary.hasVdt == true
                    val details = solutionsPrimary.details
                    if (hasVdt) {
                        vdtTitle.set(resources.getString(R.string.answer))
                        details.find { it.type == "vdt" }.let { vdtSolutionDetail ->
                            if (vdtSolutionDetail == null || AppPrefs.getSubscriptionGroupLevel() <= -2) vdtDetailVisible.set(
                                false
                            )
                            else {
                                vdtDetailVisible.set(true)
                                solutionRichText.set(listOf(resources))
                                // detail text
                                if (vdtSolutionDetail.data is String) {
                                    vdtDetailText.set(vdtSolutionDetail.data)
                                } else {
                                    vdtDetailText.set(null)
                                }
                            }
                        }
                        // A worked text writes vdtDetailVisible again in the next block, so its
                        // outcome is the value that remains; the section shows if either is there.
                        solutionSectionVisible.set(true)
                    } else solutionSectionVisible.set(false)
                    // When hasWt is false, solutionSectionVisible is set back to hasVdt, so a
                    // solution with only the vdt flag keeps its section visible.
                    val hasWt = solutionsPrimary.hasWt == true
                    if (hasWt) {
                        val wtSolutionDetail = details.find { it.type == "wt" }
                        wtTitle.set(resources.getString(R.string.long_answer))
                        if (AppPrefs.getSubscriptionGroupLevel() <= -2 || wtSolutionDetail == null) vdtDetailVisible.set(
                            false
                        )
                        else {
                            vdtDetailVisible.set(true)
                            solutionRichText.set(listOf(resources))
                            // detail text
                            if (wtSolutionDetail.data is String) {
                                wtDetailText.set(wtSolutionDetail.data)
                            } else {
                                wtDetailText.set(null)
                            }
                        }
                        solutionSectionVisible.set(true)
                    } else solutionSectionVisible.set(hasVdt)
                    // detail image
                    val detailImgs = details.find { it.type == "img" }?.data
                    // Only the first img detail is read, and Gson delivers its list entries as
                    // string maps. Each entry yields jpgSrc, else defaultSrc, else webpSrc, and
                    // empty URLs are dropped. Any entry in the list turns imageVisibility on, even
                    // if its URL is filtered out. An empty list, or data that is neither null nor
                    // a list, leaves the visibility as it was.
                    when (detailImgs) {
                        null -> imageVisibility.set(View.GONE)
                        is List<*> -> {
                            val imageUrls = detailImgs.mapNotNull {
                                val map = it as LinkedTreeMap<String?, String?>
                                imageVisibility.set(View.VISIBLE)
                                (map.get("jpgSrc")
                                    ?: map.get("defaultSrc"))
                                    ?: map.get("webpSrc")
                            }.filter { it.isNotEmpty() }
                            imageAdapter.extra = eventHandler
                            imageAdapter.setItems(imageUrls)
                        }
                    }
                }
            }
        }
        // The initial count text comes from the difficulty: 0 or less gives an empty string,
        // exactly 1 gives "1" plus the share string, and larger values, such as 1500, are passed
        // as the string "1500" to formatShorthandAmount and followed by the likes string.
        countText.set(
            when {
                questionEntity.getDifficulty() <= 0 -> ""
                questionEntity.getDifficulty() == 1 -> "${questionEntity.getDifficulty()} ${resources.getString(
                    R.string.share)}"
                else -> String.format(
                    "%s %s",
                    NumberFormatUtility.formatShorthandAmount("${questionEntity.getDifficulty()}", false),
                    resources.getString(R.string.likes)
                )
            }
        )
        // Applies the current shared states once now, and the callbacks below repeat the same
        // updates on every later change. updateCountState runs after the difficulty text, so a
        // like pair that matches this row overwrites that text.
        updateCountState(likeState.get())
        updateBookmarkState(bookmarkState.get())
        updateLikeState(likeState.get())
        bookmarkState.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    updateBookmarkState(bookmarkState.get())
                }
            }
        )
        likeState.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    updateCountState(likeState.get())
                    updateLikeState(likeState.get())
                }
            }
        )

        // examDetails
        val examDetails = JsonUtils.getGson()
            .fromJson<List<ExamDetails>?>(questionEntity.getExamDetail(), JsonUtils.examDetailsListType)
        // A null or empty exam list hides the exam section; otherwise the adapter's items are
        // replaced with one item per exam and it is told to redraw.
        if (examDetails.isNullOrEmpty()) {
            hasExamDetails.set(false)
        } else {
            hasExamDetails.set(true)
            examAdapter.items.clear()
            examDetails.forEach { examAdapter.items.add(ViewTypeItem("VIEW_TYPE_ITEM", it)) }
            examAdapter.notifyDataSetChanged()
        }
    }


    /**
     * The first call flips isCorrect and sends the event; later calls do nothing until the
     * server's answer clears it. A question without a primary solution does nothing.
     */
    fun openPrimarySolution() {
        if (!questionEntity.isCorrect() && solutions.any { it.isPrimary }) {
            // set question as correct
            questionEntity.setCorrect(true)
            val isPaid = !questionEntity.isLocked()
            // find primary solution
            val primarySolution = solutions.find { it.isPrimary }!!
            eventHandler.send(
                OpenPrimarySolutionEvent(questionEntity, primarySolution, isPaid)
            )
        }
    }

    /**
     * This is also guarded, by the isHidden flag, with isPaid as the inverse of isPublished.
     */
    fun openVideoSolution() {
        // isHidden is set before the event is sent, so later calls send nothing until the flag is
        // false again.
        if (!questionEntity.isHidden()) {
            questionEntity.setHidden(true)
            val isPaid = !questionEntity.isPublished()
            eventHandler.send(OpenVideoSolutionEvent(questionEntity, isPaid))
        }
    }

    /**
     * Shares the isCorrect flag with openPrimarySolution, so whichever runs first blocks the other
     * until isCorrect is false again; here isPaid is the inverse of isFeatured.
     */
    fun openWorkedSolution() {
        if (!questionEntity.isCorrect()) {
            questionEntity.setCorrect(true)
            val isPaid = !questionEntity.isFeatured()
            eventHandler.send(OpenWorkedSolutionEvent(questionEntity, isPaid))
        }
    }

    /**
     * Unguarded: each call sends a new event, and openReport behaves the same way.
     */
    fun openBookmark() {
        eventHandler.send(OpenBookmarkEvent(questionEntity))
    }

    fun openReport() {
        eventHandler.send(OpenReportEvent(questionEntity))
    }

    /**
     * Matches the pair's first value against the primary solution's id. On a match, countLabel
     * comes from the pair's count (a missing count counts as 0) and the icon from the pair's flag.
     * Otherwise the icon follows isLocked and countLabel is left as it is. With no primary
     * solution and a null pair, null equals null, so the match branch runs with count 0 and the
     * outline icon.
     */
    fun updateLikeState(count: Pair<String, Pair<Boolean, Int>?>?) {
        val isThis = solutions.find { it.isPrimary }?.id == count?.first
        val status = if (isThis) {
            val value = count?.second?.second ?: 0
            countLabel.set(
                when {
                    value <= 0 -> ""
                    value == 1 -> "$value ${resources.getString(R.string.share)}"
                    else -> String.format(
                        "%s %s", NumberFormatUtility.formatShorthandAmount("$value", false),
                        resources.getString(R.string.likes)
                    )
                }
            )
            count?.second?.first ?: false
        } else questionEntity.isLocked()
        if (status) likeIcon.set(
            resources.getDrawable(R.drawable.ic_like_filled)
        )
        else likeIcon.set(resources.getDrawable(R.drawable.ic_favorite))
    }

    /**
     * Matches the pair against the record's title: on a match the pair's flag picks the filled or
     * outline icon, otherwise isPublished decides.
     */
    fun updateBookmarkState(bookmark: Pair<String, Boolean>?) {
        val isThis = questionEntity.getTitle() == bookmark?.first
        val status = when (isThis) {
            true -> bookmark!!.second
            false -> questionEntity.isPublished()
        }
        if (status) bookmarkIcon.set(
            resources.getDrawable(R.drawable.ic_bookmark_filled)
        )
        else bookmarkIcon.set(resources.getDrawable(R.drawable.ic_bookmark_outline))
    }

    /**
     * Matches by title like updateBookmarkState, but its match branch requires a non-null inner
     * pair. The text follows the same empty, one and shorthand rule as the difficulty text.
     * Without a match, countText is left unchanged and the upvote icon follows isFeatured.
     */
    fun updateCountState(count: Pair<String, Pair<Boolean, Int>?>?) {
        val isThis = questionEntity.getTitle() == count?.first
        val status = when (isThis) {
            true -> {
                val value = count!!.second!!.second
                countText.set(
                    when {
                        value <= 0 -> ""
                        value == 1 -> "$value ${resources.getString(R.string.share)}"
                        else -> String.format(
                            "%s %s", NumberFormatUtility.formatShorthandAmount("$value", false),
                            resources.getString(R.string.likes)
                        )
                    }
                )
                count.second!!.first
            }

            false -> questionEntity.isFeatured()
        }
        if (status) upvoteIcon.set(
            resources.getDrawable(R.drawable.ic_like_filled)
        )
        else upvoteIcon.set(resources.getDrawable(R.drawable.ic_favorite))
    }

    // The names the question row's binding (QuestionSolutionsBinding, item_question_list) reads.
    val title get() = titleText
    val question get() = questionEntity
    /** html/code/katex question text (WebView) and its style sheet. */
    val questionHtml get() = plainText
    /**
     * Built once from ResourceStrings.htmlHeader when the object is created; the multiple-choice
     * subclass mirrors it as webExtra.
     */
    val questionStyle = ObservableField(ResourceStrings.htmlHeader(resources))
    val htmlStyle get() = questionStyle
    /** Plain question text (spanned) and whether it is the one shown. */
    val questionSpannable get() = richSpannedText
    val showPlainQuestion get() = isRichContent
    val answerTitle get() = solutionText
    val answerTitleVisibility get() = solutionTextVisibility
    val answerHtml get() = solutionPlainText
    val showPlainAnswer get() = hasTextSolution
    val solutionColor get() = solutionTextColor
    val hintTitle get() = vdtTitle
    val hintHtml get() = vdtDetailText
    val explanationTitle get() = wtTitle
    val explanationHtml get() = wtDetailText
    val showSolutions get() = solutionSectionVisible
    val isUnlocked get() = vdtDetailVisible
    /**
     * Initialized after the init block, so it copies imageVisibility's value at the end of
     * construction; it is a separate observable and does not follow later changes.
     */
    val hasImages = ObservableBoolean(imageVisibility.get() == View.VISIBLE)
    /**
     * Likewise takes hasExamDetails as it stood once construction finished.
     */
    val examVisibility = ObservableInt(if (hasExamDetails.get()) View.VISIBLE else View.GONE)
    /** The question's like count (upvote) and the bookmark button's word (the icon shows the state). */
    val upvoteText get() = countText
    val bookmarkText = ObservableField<String>(resources.getString(R.string.action_bookmark))
    /** The labelled bookmark / solution buttons rather than the compact like/share/report row. */
    val showActionLabels = ObservableBoolean(true)
    /** The row's requests to the screen (the list's event stream). */
    val navigation get() = eventHandler

    /**
     * These two lead to the worked and primary solutions, which share the isCorrect guard, so only
     * the first tap of either one sends its event.
     */
    fun onUpvoteClick() = openWorkedSolution()
    fun onLikeClick() = openPrimarySolution()
    fun onReportClick() = openReport()
    fun onBookmarkClick() = openBookmark()
    fun onShareClick() = eventHandler.send(ShareQuestionEvent(questionEntity))

    // The fill-blank row's buttons (ListItemBinding2): back = like, forward and the count =
    // bookmark toggle, stop = report, reload = bookmark.
    fun onBackClick() = openWorkedSolution()
    /**
     * The only route in this class to openVideoSolution, which keeps its own isHidden guard.
     */
    fun onForwardClick() = openVideoSolution()
    fun onStopClick() = openReport()
    fun onReloadClick() = openBookmark()
}
