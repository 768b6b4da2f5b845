/*
 * Binds a question-and-solutions screen to a QuestionItemViewModel using a long of dirty bits.
 * When an observable changes, q sets that field's bit in pendingBindingFlags. h() then takes and
 * clears all pending bits under the lock, reads only the view model fields whose bits are set, and
 * writes only the views that depend on them. t() swaps in a new view model and marks everything
 * tied to it, while n() sets the full-rebind bit, which also attaches the click listeners. Clicks
 * come back to onClick with a source id and are forwarded to whatever view model is current at
 * that moment.
 */
package app.ui.binding

import app.observable.ObservableString
import app.observable.ObservableInt
import app.observable.ObservableBoolean
import app.binding.callback.OnClickListener
import app.binding.BindingMapper
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.Observable
import app.question.adapter2.ExamAdapter
import app.question.adapter2.MultiTypeAdapter
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mimevel.app.R
import com.mimevel.app.question.data.remote.model.Solutions
import app.callbacks.TextHelper
import app.binding.callback.TextChangeListener
import solutions.SolutionDetailsEvent
import solutions.SolutionsNavigation
import app.question.viewmodel.QuestionItemViewModel

// QuestionItemViewModel's androidx observables read under the value's minified name `b` (the app's
// observables have the field itself); its image adapter is a plain value, read as itself.
private val <T> androidx.databinding.ObservableField<T>.b: T? get() = get()
/**
 * These getters return primitives, so the callers' "?: false" and "?: 0" only take effect when the
 * view model itself is null and the field expression is therefore null.
 */
private val androidx.databinding.ObservableBoolean.b: Boolean get() = get()
private val androidx.databinding.ObservableInt.b: Int get() = get()
private val MultiTypeAdapter.b: MultiTypeAdapter get() = this

/**
 * Each bindings index is cast to the view type its superclass slot expects, so the index order
 * here, in init and in VIEW_ID_INDEXES must match the array the secondary constructor builds; a
 * mismatch fails with ClassCastException during construction.
 */
class QuestionSolutionsBinding private constructor(root: View, bindings: Array<Any?>) :
    BaseScreenBinding(
        null,
        root,
        bindings[28] as ImageButton,
        bindings[29] as ImageButton,
        bindings[8] as ImageButton,
        bindings[3] as ImageButton,
        bindings[10] as ImageButton,
        bindings[9] as ImageButton,
        bindings[7] as ConstraintLayout,
        bindings[26] as RecyclerView,
        bindings[6] as RecyclerView,
        bindings[27] as TextView,
        bindings[11] as TextView,
        bindings[2] as TextView,
        bindings[25] as TextView,
        bindings[22] as FrameLayout,
        bindings[24] as FrameLayout,
        bindings[21] as TextView,
        bindings[4] as TextView,
        bindings[13] as TextView,
        bindings[1] as TextView,
        bindings[12] as TextView,
        bindings[15] as TextView,
        bindings[14] as TextView,
        bindings[18] as FrameLayout,
        bindings[20] as FrameLayout,
        bindings[17] as TextView,
        bindings[31] as FrameLayout,
        bindings[32] as FrameLayout), TextChangeListener {

    // Dirty bits: one per observed field (0-25), 0x4000000 for the view model, 0x8000000 for a full rebind.
    var pendingBindingFlags: Long = -1L
    /**
     * The four WebViews are loaded through TextHelper.loadHtml in h(). answerText and questionText
     * are the plain-text alternatives, shown in their place when showPlainAnswer or
     * showPlainQuestion is true.
     */
    val answerWebView: WebView
    val hintWebView: WebView
    val explanationWebView: WebView
    val questionWebView: WebView
    /**
     * The number passed to each OnClickListener is the source id that onClick switches on. Buttons
     * and their labels get different ids but trigger the same view model action, so both the
     * compact and expanded layouts behave the same.
     */
    val clickListener7: OnClickListener
    val clickListener11: OnClickListener
    val clickListener8: OnClickListener
    val clickListener12: OnClickListener
    val clickListener5: OnClickListener
    val clickListener6: OnClickListener
    val clickListener3: OnClickListener
    val clickListener4: OnClickListener
    val clickListener9: OnClickListener
    val clickListener13: OnClickListener
    val clickListener1: OnClickListener
    val clickListener10: OnClickListener
    val clickListener2: OnClickListener

    init {
        val barrier = bindings[30] as Barrier
        // Each bound view's tag is cleared here, before s(root) is called with the root view.
        bookmarkButton.tag = null
        primarySolutionButton.tag = null
        likeButton.tag = null
        upvoteButton.tag = null
        shareButton.tag = null
        reportButton.tag = null
        solutionLayout.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        answerWebView = bindings[16] as WebView
        answerWebView.tag = null
        hintWebView = bindings[19] as WebView
        hintWebView.tag = null
        explanationWebView = bindings[23] as WebView
        explanationWebView.tag = null
        questionWebView = bindings[5] as WebView
        questionWebView.tag = null
        examList.tag = null
        imageList.tag = null
        bookmarkLabel.tag = null
        likeLabel.tag = null
        upvoteLabel.tag = null
        examTitleText.tag = null
        explanationFrame.tag = null
        explanationLockFrame.tag = null
        explanationTitleText.tag = null
        questionText.tag = null
        shareLabel.tag = null
        titleText.tag = null
        reportLabel.tag = null
        answerText.tag = null
        answerTitleText.tag = null
        hintFrame.tag = null
        hintLockFrame.tag = null
        hintTitleText.tag = null
        s(root)
        // All thirteen listeners are assigned before n() runs, so they already exist when the
        // full-rebind bit that n() sets leads h() to attach them.
        clickListener7 = OnClickListener(7, 1, this)
        clickListener11 = OnClickListener(11, 1, this)
        clickListener8 = OnClickListener(8, 1, this)
        clickListener12 = OnClickListener(12, 1, this)
        clickListener5 = OnClickListener(5, 1, this)
        clickListener6 = OnClickListener(6, 1, this)
        clickListener3 = OnClickListener(3, 1, this)
        clickListener4 = OnClickListener(4, 1, this)
        clickListener9 = OnClickListener(9, 1, this)
        clickListener13 = OnClickListener(13, 1, this)
        clickListener1 = OnClickListener(1, 1, this)
        clickListener10 = OnClickListener(10, 1, this)
        clickListener2 = OnClickListener(2, 1, this)
        n()
    }

    /**
     * Builds the 33-slot array through BindingMapper.p using VIEW_ID_INDEXES; the primary
     * constructor reads every index from 0 to 32.
     */
    constructor(root: View) : this(root, BindingMapper.p(root, 33, null, VIEW_ID_INDEXES))

    /**
     * Pairs of ids share an action: 1 and 2 upvote, 3 and 6 like, 4 and 7 report, 5 and 8 share,
     * 11 and 12 bookmark, 9 and 10 navigation, and 13 opens the primary solution. The view model
     * is read at click time, so a click made while it is null does nothing, and the listeners
     * never need re-attaching when the view model changes.
     */
    override fun onClick(sourceId: Int, view: View?) {
        when (sourceId) {
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onUpvoteClick()
                }
            }

            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onUpvoteClick()
                }
            }

            3 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onLikeClick()
                }
            }

            4 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onReportClick()
                }
            }

            5 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onShareClick()
                }
            }

            6 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onLikeClick()
                }
            }

            7 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onReportClick()
                }
            }

            8 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onShareClick()
                }
            }

            9 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // Ids 9 and 10 come from hintLockFrame and explanationLockFrame. Both post the
                    // same SolutionsNavigation object, so observers cannot tell which lock frame
                    // was tapped.
                    viewModel.navigation.postValue(SolutionsNavigation)
                }
            }

            10 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.navigation.postValue(SolutionsNavigation)
                }
            }

            11 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onBookmarkClick()
                }
            }

            12 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onBookmarkClick()
                }
            }

            13 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // Opens the primary solution, which must be present
                    val primary = (viewModel.solutions as Iterable<*>).firstOrNull { (it as Solutions).isPrimary }!!
                    // If no element is primary, the !! above throws NullPointerException. Any
                    // element that is not a Solutions makes the cast throw ClassCastException.
                    // Only a found solution is posted, together with the view model's question.
                    val solution = primary as Solutions
                    viewModel.navigation.postValue(SolutionDetailsEvent(viewModel.question, solution))
                }
            }

            else -> {
            }
        }
    }

    /**
     * Each view model value is read into a local and each view is then written under the same
     * mask. A local left at null or 0 because its bit was clear is therefore never pushed to a
     * view. Visibility values are View.VISIBLE (0) and View.GONE (8).
     */
    override fun h() {
        // Taking and clearing the bits in one locked step means a change that q reports while this
        // pass runs is kept for the next pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            val flags = pendingBindingFlags
            pendingBindingFlags = 0L
            flags
        }
        val viewModel = this.viewModel
        val answerWebViewVisibility: Int
        val solutionColor: Int
        val showSolutions: Boolean
        val explanationTitle: String?
        val examAdapter: ExamAdapter?
        val questionHtml: String?
        val questionStyle: String?
        val answerTitleVisibility: Int
        val compactVisibility: Int
        val title: String?
        val hintTitle: String?
        val expandedVisibility: Int
        val answerTitle: String?
        val likeIcon: Drawable?
        val explanationHtml: String?
        val hintHtml: String?
        val htmlStyle: String?
        val questionTextVisibility: Int
        val imageListVisibility: Int
        val bookmarkIcon: Drawable?
        val questionSpannable: SpannableString?
        val imageAdapter: MultiTypeAdapter?
        val upvoteIcon: Drawable?
        val answerTextVisibility: Int
        val upvoteText: String?
        val bookmarkText: String?
        val answerHtml: String?
        val questionWebViewVisibility: Int
        val examVisibility: Int
        val solutionTitleVisibility: Int

        // 0xfffffff covers bits 0 to 27: the field bits, the view model bit 0x4000000 and the
        // full-rebind bit 0x8000000. If none of them is set, every local takes its default in the
        // else branch.
        if ((0xfffffffL and dirtyFlags) != 0L) {
            // Each mask is a field's bit ORed with 0xc000000. A field is therefore re-read when it
            // changed, when the view model was replaced, or on a full rebind, and it is passed to
            // u with the local id that q maps back to the same bit.
            if ((dirtyFlags and 0xc000001L) != 0L) {
                val explanationTitleField = viewModel?.explanationTitle
                u(0, explanationTitleField)
                explanationTitle = explanationTitleField?.b as String?
            } else {
                explanationTitle = null
            }
            // The hint is rendered with htmlStyle, so this mask also contains htmlStyle's bit 0x8.
            // A change to the style alone reloads the hint WebView.
            if ((dirtyFlags and 0xc00000aL) != 0L) {
                val hintHtmlField = viewModel?.hintHtml
                u(1, hintHtmlField)
                hintHtml = hintHtmlField?.b as String?
            } else {
                hintHtml = null
            }
            // Example: showPlainAnswer true gives answerTextVisibility 0 and
            // answerWebViewVisibility 8, so the plain text shows and the WebView is gone. False
            // swaps the two, and a null view model acts as false.
            val showPlainAnswerFlags = dirtyFlags and 0xc000004L
            if (showPlainAnswerFlags != 0L) {
                val showPlainAnswerField = viewModel?.showPlainAnswer
                u(2, showPlainAnswerField)
                val showPlainAnswer = showPlainAnswerField?.b ?: false
                if (showPlainAnswerFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (showPlainAnswer) 149533581377536L else 74766790688768L)
                }
                answerTextVisibility = if (showPlainAnswer) 0 else 8
                answerWebViewVisibility = if (showPlainAnswer) 8 else 0
            } else {
                answerTextVisibility = 0
                answerWebViewVisibility = 0
            }
            // Mask 0xe00002a joins the bits of hintHtml (0x2), htmlStyle (0x8), explanationHtml
            // (0x20) and answerHtml (0x2000000). The style is re-read whenever any of the three
            // WebViews that use it will reload; for example, a change to answerHtml alone sets
            // 0x2000000, which hits this mask.
            if ((0xe00002aL and dirtyFlags) != 0L) {
                val htmlStyleField = viewModel?.htmlStyle
                u(3, htmlStyleField)
                htmlStyle = htmlStyleField?.b as String?
            } else {
                htmlStyle = null
            }
            // examAdapter is a plain property with no bit of its own. It is re-read only when the
            // view model is replaced or on a full rebind, so replacing it inside the same view
            // model does not reach examList.
            if ((dirtyFlags and 0xc000000L) != 0L && viewModel != null) {
                examAdapter = viewModel.examAdapter
            } else {
                examAdapter = null
            }
            // The question HTML and its style share one mask (bits 0x10 and 0x100000), because
            // loading the question WebView needs both and a change to either reloads it.
            if ((dirtyFlags and 0xc100010L) != 0L) {
                val questionHtmlField = viewModel?.questionHtml
                val questionStyleField = viewModel?.questionStyle
                u(4, questionHtmlField)
                u(20, questionStyleField)
                questionHtml = questionHtmlField?.b as String?
                questionStyle = questionStyleField?.b as String?
            } else {
                questionHtml = null
                questionStyle = null
            }
            if ((dirtyFlags and 0xc000028L) != 0L) {
                val explanationHtmlField = viewModel?.explanationHtml
                u(5, explanationHtmlField)
                explanationHtml = explanationHtmlField?.b as String?
            } else {
                explanationHtml = null
            }
            // One value drives both examList and examTitleText. It defaults to 0 (visible) when
            // there is no view model.
            if ((dirtyFlags and 0xc000040L) != 0L) {
                val examVisibilityField = viewModel?.examVisibility
                u(6, examVisibilityField)
                examVisibility = examVisibilityField?.b ?: 0
            } else {
                examVisibility = 0
            }
            // Works like showPlainAnswer: true gives questionText 0 and questionWebView 8, and
            // false the reverse.
            val showPlainQuestionFlags = dirtyFlags and 0xc000080L
            if (showPlainQuestionFlags != 0L) {
                val showPlainQuestionField = viewModel?.showPlainQuestion
                u(7, showPlainQuestionField)
                val showPlainQuestion = showPlainQuestionField?.b ?: false
                if (showPlainQuestionFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (showPlainQuestion) 562984313159680L else 281492156579840L)
                }
                questionTextVisibility = if (showPlainQuestion) 0 else 8
                questionWebViewVisibility = if (showPlainQuestion) 8 else 0
            } else {
                questionWebViewVisibility = 0
                questionTextVisibility = 0
            }
            // Only hiding depends on this value: hasImages false, or a null view model, gives
            // imageListVisibility 8, while true leaves the list visible.
            val hasImagesFlags = dirtyFlags and 0xc000100L
            if (hasImagesFlags != 0L) {
                val hasImagesField = viewModel?.hasImages
                u(8, hasImagesField)
                val hasImages = hasImagesField?.b ?: false
                if (hasImagesFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (hasImages) 2251799813685248L else 1125899906842624L)
                }
                imageListVisibility = if (!hasImages) 8 else 0
            } else {
                imageListVisibility = 0
            }
            // The color stays 0 when the view model is null; it is applied as a tint list further
            // down.
            if ((dirtyFlags and 0xc000200L) != 0L) {
                val solutionColorField = viewModel?.solutionColor
                u(9, solutionColorField)
                solutionColor = solutionColorField?.b ?: 0
            } else {
                solutionColor = 0
            }
            if ((dirtyFlags and 0xc000400L) != 0L) {
                val answerTitleVisibilityField = viewModel?.answerTitleVisibility
                u(10, answerTitleVisibilityField)
                answerTitleVisibility = answerTitleVisibilityField?.b ?: 0
            } else {
                answerTitleVisibility = 0
            }
            if ((dirtyFlags and 0xc000800L) != 0L) {
                val bookmarkIconField = viewModel?.bookmarkIcon
                u(11, bookmarkIconField)
                bookmarkIcon = bookmarkIconField?.b as Drawable?
            } else {
                bookmarkIcon = null
            }
            // Example: showActionLabels true makes expandedVisibility 0 and compactVisibility 8,
            // showing the labelled controls and hiding the compact like, share and report buttons.
            // False does the opposite.
            val showActionLabelsFlags = dirtyFlags and 0xc001000L
            if (showActionLabelsFlags != 0L) {
                val showActionLabelsField = viewModel?.showActionLabels
                u(12, showActionLabelsField)
                val showActionLabels = showActionLabelsField?.b ?: false
                if (showActionLabelsFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (showActionLabels) 35192962023424L else 17596481011712L)
                }
                expandedVisibility = if (showActionLabels) 0 else 8
                compactVisibility = if (showActionLabels) 8 else 0
            } else {
                compactVisibility = 0
                expandedVisibility = 0
            }
            if ((dirtyFlags and 0xc002000L) != 0L) {
                val upvoteTextField = viewModel?.upvoteText
                u(13, upvoteTextField)
                upvoteText = upvoteTextField?.b as String?
            } else {
                upvoteText = null
            }
            if ((dirtyFlags and 0xc004000L) != 0L) {
                val questionSpannableField = viewModel?.questionSpannable
                u(14, questionSpannableField)
                questionSpannable = questionSpannableField?.b as SpannableString?
            } else {
                questionSpannable = null
            }
            if ((dirtyFlags and 0xc008000L) != 0L) {
                val bookmarkTextField = viewModel?.bookmarkText
                u(15, bookmarkTextField)
                bookmarkText = bookmarkTextField?.b as String?
            } else {
                bookmarkText = null
            }
            if ((dirtyFlags and 0xc010000L) != 0L) {
                val titleField = viewModel?.title
                u(16, titleField)
                title = titleField?.b as String?
            } else {
                title = null
            }
            if ((dirtyFlags and 0xc020000L) != 0L) {
                val hintTitleField = viewModel?.hintTitle
                u(17, hintTitleField)
                hintTitle = hintTitleField?.b as String?
            } else {
                hintTitle = null
            }
            // This mask also holds isUnlocked's bit 0x200000, because the lock frames depend on
            // both values. A change to either one re-reads showSolutions. The value then sets
            // 0xa0000000 when true or 0x50000000 when false, and the isUnlocked read below tests
            // those bits.
            val showSolutionsFlags = dirtyFlags and 0xc240000L
            if (showSolutionsFlags != 0L) {
                val showSolutionsField = viewModel?.showSolutions
                u(18, showSolutionsField)
                showSolutions = showSolutionsField?.b ?: false
                if (showSolutionsFlags != 0L) {
                    if (showSolutions) {
                        dirtyFlags = dirtyFlags or 0xa0000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x50000000L
                    }
                }
                if ((dirtyFlags and 0xc040000L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (showSolutions) 137438953472L else 68719476736L)
                }
                // The title visibility only matters under 0xc040000, the same mask that guards
                // writing it. When only isUnlocked changed, the 0 computed here is never applied.
                solutionTitleVisibility = if ((dirtyFlags and 0xc040000L) != 0L && !showSolutions) 8 else 0
            } else {
                showSolutions = false
                solutionTitleVisibility = 0
            }
            if ((dirtyFlags and 0xc080000L) != 0L) {
                val answerTitleField = viewModel?.answerTitle
                u(19, answerTitleField)
                answerTitle = answerTitleField?.b as String?
            } else {
                answerTitle = null
            }
            // imageAdapter is a MultiTypeAdapter, not an Observable, so this call goes to the
            // private u overload, which passes null in its place.
            if ((dirtyFlags and 0xc400000L) != 0L) {
                val imageAdapterField = viewModel?.imageAdapter
                u(22, imageAdapterField)
                imageAdapter = imageAdapterField?.b as MultiTypeAdapter?
            } else {
                imageAdapter = null
            }
            if ((dirtyFlags and 0xc800000L) != 0L) {
                val likeIconField = viewModel?.likeIcon
                u(23, likeIconField)
                likeIcon = likeIconField?.b as Drawable?
            } else {
                likeIcon = null
            }
            // Mask 0xd000000 is upvoteIcon's bit 0x1000000 with 0xc000000; the icon goes only to
            // upvoteButton.
            if ((dirtyFlags and 0xd000000L) != 0L) {
                val upvoteIconField = viewModel?.upvoteIcon
                u(24, upvoteIconField)
                upvoteIcon = upvoteIconField?.b as Drawable?
            } else {
                upvoteIcon = null
            }
            // answerHtml is re-read when it or htmlStyle (0x8) changes. The WebView load below
            // needs both, while the plain-text copy only needs answerHtml.
            if ((dirtyFlags and 0xe000008L) != 0L) {
                val answerHtmlField = viewModel?.answerHtml
                u(25, answerHtmlField)
                answerHtml = answerHtmlField?.b as String?
            } else {
                answerHtml = null
            }
        } else {
            answerHtml = null
            likeIcon = null
            bookmarkIcon = null
            upvoteIcon = null
            hintHtml = null
            explanationHtml = null
            htmlStyle = null
            questionSpannable = null
            upvoteText = null
            bookmarkText = null
            imageAdapter = null
            title = null
            answerTitle = null
            hintTitle = null
            explanationTitle = null
            examAdapter = null
            questionHtml = null
            questionStyle = null
            compactVisibility = 0
            questionWebViewVisibility = 0
            answerWebViewVisibility = 0
            answerTextVisibility = 0
            expandedVisibility = 0
            imageListVisibility = 0
            examVisibility = 0
            solutionColor = 0
            questionTextVisibility = 0
            showSolutions = false
            answerTitleVisibility = 0
            solutionTitleVisibility = 0
        }
        // Both flags stay false unless this pass found showSolutions true. The block after this
        // one forces them false again whenever showSolutions is false.
        var unlocked: Boolean
        var showLock: Boolean
        // isUnlocked is read only when bit 0x20000000 or 0x80000000 was set above, which happens
        // only for showSolutions true. showLock is then the inverse of unlocked.
        if ((dirtyFlags and 0xa0000000L) != 0L) {
            val isUnlockedField = viewModel?.isUnlocked
            u(21, isUnlockedField)
            unlocked = isUnlockedField?.b ?: false
            showLock = if ((dirtyFlags and 0x20000000L) != 0L) !unlocked else false
        } else {
            unlocked = false
            showLock = false
        }
        // Resulting frames: with showSolutions false, the content and lock frames are all 8. With
        // true and unlocked, the content frames are 0 and the lock frames 8. With true and locked,
        // the content frames are 8 and the lock frames 0.
        val solutionFlags = dirtyFlags and 0xc240000L
        val unlockedVisibility: Int
        val lockedVisibility: Int
        if (solutionFlags != 0L) {
            if (!showSolutions) {
                showLock = false
            }
            if (!showSolutions) {
                unlocked = false
            }
            if (solutionFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (showLock) 2199023255552L else 1099511627776L)
            }
            if ((dirtyFlags and 0xc240000L) != 0L) {
                dirtyFlags = dirtyFlags or (if (unlocked) 549755813888L else 274877906944L)
            }
            lockedVisibility = if (showLock) 0 else 8
            unlockedVisibility = if (unlocked) 0 else 8
        } else {
            unlockedVisibility = 0
            lockedVisibility = 0
        }
        if ((dirtyFlags and 0xc000800L) != 0L) {
            bookmarkButton.setImageDrawable(bookmarkIcon)
        }
        // With showActionLabels true, the bookmark and primary-solution buttons and four labels
        // are visible, and the like, share and report buttons are gone. upvoteButton and
        // upvoteLabel are never toggled here.
        if ((dirtyFlags and 0xc001000L) != 0L) {
            bookmarkButton.visibility = expandedVisibility
            primarySolutionButton.visibility = expandedVisibility
            likeButton.visibility = compactVisibility
            shareButton.visibility = compactVisibility
            reportButton.visibility = compactVisibility
            bookmarkLabel.visibility = expandedVisibility
            likeLabel.visibility = expandedVisibility
            shareLabel.visibility = expandedVisibility
            reportLabel.visibility = expandedVisibility
        }
        // Listeners are attached only under the full-rebind bit, which n() sets and t() does not.
        // Because onClick reads the view model at click time, swapping the view model needs no
        // re-attachment.
        if ((0x8000000L and dirtyFlags) != 0L) {
            bookmarkButton.setOnClickListener(clickListener12)
            primarySolutionButton.setOnClickListener(clickListener13)
            likeButton.setOnClickListener(clickListener3)
            upvoteButton.setOnClickListener(clickListener2)
            shareButton.setOnClickListener(clickListener5)
            reportButton.setOnClickListener(clickListener4)
            bookmarkLabel.setOnClickListener(clickListener11)
            likeLabel.setOnClickListener(clickListener6)
            upvoteLabel.setOnClickListener(clickListener1)
            explanationLockFrame.setOnClickListener(clickListener10)
            shareLabel.setOnClickListener(clickListener8)
            reportLabel.setOnClickListener(clickListener7)
            hintLockFrame.setOnClickListener(clickListener9)
        }
        // The same like icon goes on likeButton and as the start drawable of likeLabel, so both
        // layouts show the same state.
        if ((0xc800000L and dirtyFlags) != 0L) {
            likeButton.setImageDrawable(likeIcon)
            TextViewBindingAdapter.setDrawableStart(likeLabel, likeIcon)
        }
        if ((0xd000000L and dirtyFlags) != 0L) {
            upvoteButton.setImageDrawable(upvoteIcon)
        }
        // The tint is applied only when the check on BindingMapper.o_2 passes. There is no else
        // branch, so otherwise the tint already set is left as it is.
        if ((dirtyFlags and 0xc000200L) != 0L && BindingMapper.o_2 >= 21) {
            solutionLayout.backgroundTintList = ColorStateList.valueOf(solutionColor)
        }
        if ((dirtyFlags and 0xc000004L) != 0L) {
            answerWebView.visibility = answerWebViewVisibility
            answerText.visibility = answerTextVisibility
        }
        // The answer WebView reloads when either answerHtml or htmlStyle changed, using whatever
        // style value this pass read.
        if ((0xe000008L and dirtyFlags) != 0L) {
            TextHelper.loadHtml(answerWebView, answerHtml, htmlStyle)
        }
        if ((dirtyFlags and 0xc00000aL) != 0L) {
            TextHelper.loadHtml(hintWebView, hintHtml, htmlStyle)
        }
        if ((dirtyFlags and 0xc000028L) != 0L) {
            TextHelper.loadHtml(explanationWebView, explanationHtml, htmlStyle)
        }
        // These two writes always come as a pair, so exactly one of questionWebView and
        // questionText is visible after any pass that touches them.
        if ((dirtyFlags and 0xc000080L) != 0L) {
            questionWebView.visibility = questionWebViewVisibility
            questionText.visibility = questionTextVisibility
        }
        if ((dirtyFlags and 0xc100010L) != 0L) {
            TextHelper.loadHtml(questionWebView, questionHtml, questionStyle)
        }
        if ((dirtyFlags and 0xc000000L) != 0L) {
            examList.adapter = examAdapter
        }
        if ((dirtyFlags and 0xc000040L) != 0L) {
            examList.visibility = examVisibility
            examTitleText.visibility = examVisibility
        }
        if ((dirtyFlags and 0xc000100L) != 0L) {
            imageList.visibility = imageListVisibility
        }
        if ((0xc400000L and dirtyFlags) != 0L) {
            imageList.adapter = imageAdapter
        }
        if ((dirtyFlags and 0xc008000L) != 0L) {
            TextViewBindingAdapter.setText(bookmarkLabel, bookmarkText)
        }
        if ((dirtyFlags and 0xc002000L) != 0L) {
            TextViewBindingAdapter.setText(upvoteLabel, upvoteText)
        }
        // The hint and explanation frames share the same pair of visibilities, so both sections
        // lock and unlock together.
        if ((dirtyFlags and 0xc240000L) != 0L) {
            explanationFrame.visibility = unlockedVisibility
            explanationLockFrame.visibility = lockedVisibility
            hintFrame.visibility = unlockedVisibility
            hintLockFrame.visibility = lockedVisibility
        }
        if ((dirtyFlags and 0xc000001L) != 0L) {
            TextViewBindingAdapter.setText(explanationTitleText, explanationTitle)
        }
        if ((dirtyFlags and 0xc040000L) != 0L) {
            explanationTitleText.visibility = solutionTitleVisibility
            hintTitleText.visibility = solutionTitleVisibility
        }
        if ((dirtyFlags and 0xc004000L) != 0L) {
            TextViewBindingAdapter.setText(questionText, questionSpannable)
        }
        if ((dirtyFlags and 0xc010000L) != 0L) {
            TextViewBindingAdapter.setText(titleText, title)
        }
        // answerText gets the raw answerHtml string under 0xe000000, without the style bit. A
        // change to the style alone reloads the WebView but leaves this text as it is.
        if ((0xe000000L and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(answerText, answerHtml)
        }
        if ((0xc080000L and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(answerTitleText, answerTitle)
        }
        if ((dirtyFlags and 0xc000400L) != 0L) {
            answerTitleText.visibility = answerTitleVisibility
        }
        if ((dirtyFlags and 0xc020000L) != 0L) {
            TextViewBindingAdapter.setText(hintTitleText, hintTitle)
        }
    }

    /**
     * Reports whether any dirty bit is waiting, reading the flags under the same lock that h() and
     * q use.
     */
    override fun l(): Boolean {
        synchronized(this) {
            if (pendingBindingFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * Replaces all pending bits with 134217728, which is 0x8000000, the full-rebind bit. Every
     * mask in h() includes that bit, so the next pass re-reads every field and re-attaches the
     * listeners. r() is called after the lock is released.
     */
    override fun n() {
        synchronized(this) {
            pendingBindingFlags = 134217728L
        }
        r()
    }

    /**
     * Each local id n maps to bit 1 shl n, matching the ids h() passes to u; for example, id 21
     * (isUnlocked) sets 0x200000, which the 0xc240000 mask picks up. A fieldId other than 0
     * returns false and marks nothing. An unknown local id also returns false.
     */
    override fun q(localFieldId: Int, fieldId: Int, observable: Observable?): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x1L
                }
                return true
            }

            1 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x2L
                }
                return true
            }

            2 -> {
                observable as ObservableBoolean?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x4L
                }
                return true
            }

            3 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x8L
                }
                return true
            }

            4 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x10L
                }
                return true
            }

            5 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x20L
                }
                return true
            }

            6 -> {
                observable as ObservableInt?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x40L
                }
                return true
            }

            7 -> {
                observable as ObservableBoolean?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x80L
                }
                return true
            }

            8 -> {
                observable as ObservableBoolean?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x100L
                }
                return true
            }

            9 -> {
                observable as ObservableInt?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x200L
                }
                return true
            }

            10 -> {
                observable as ObservableInt?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x400L
                }
                return true
            }

            11 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x800L
                }
                return true
            }

            12 -> {
                observable as ObservableBoolean?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x1000L
                }
                return true
            }

            13 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x2000L
                }
                return true
            }

            14 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x4000L
                }
                return true
            }

            15 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x8000L
                }
                return true
            }

            16 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x10000L
                }
                return true
            }

            17 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x20000L
                }
                return true
            }

            18 -> {
                observable as ObservableBoolean?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x40000L
                }
                return true
            }

            19 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x80000L
                }
                return true
            }

            20 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x100000L
                }
                return true
            }

            21 -> {
                observable as ObservableBoolean?
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x200000L
                }
                return true
            }

            22 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x400000L
                }
                return true
            }

            23 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x800000L
                }
                return true
            }

            24 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x1000000L
                }
                return true
            }

            25 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    pendingBindingFlags = pendingBindingFlags or 0x2000000L
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * value must be a QuestionItemViewModel or null, otherwise the cast throws ClassCastException.
     * The 0x4000000 bit makes the next h() pass re-read every field of the new view model, and a
     * null view model resets the views to defaults. It always returns true.
     */
    override fun t(value: Any?): Boolean {
        viewModel = value as QuestionItemViewModel?
        synchronized(this) {
            pendingBindingFlags = pendingBindingFlags or 0x4000000L
        }
        g()
        r()
        return true
    }

    /** The image adapter is not an observable, so there is nothing to register for it. */
    private fun u(localFieldId: Int, adapter: MultiTypeAdapter?): Boolean = u(localFieldId, null as Observable?)

    /**
     * VIEW_ID_INDEXES gives three view ids the slots 30, 31 and 32. The primary constructor reads
     * those slots as a Barrier and two FrameLayouts.
     */
    companion object {
        @JvmField
        val VIEW_ID_INDEXES = SparseIntArray()

        init {
            VIEW_ID_INDEXES.put(R.id.errorMessageText, 30)
            VIEW_ID_INDEXES.put(R.id.likeButton3, 31)
            VIEW_ID_INDEXES.put(R.id.textViewcurious, 32)
        }
    }
}
