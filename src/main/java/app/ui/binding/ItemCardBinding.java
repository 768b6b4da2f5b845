/*
 * Binds a PracticeTestViewModel to a card with four clickable button areas, an image and a title,
 * and turns clicks on those areas into view-model actions. Six observables (buttonIcon,
 * isPreviousVisible, buttonText, isSubmitEnabled, isNextVisible, isBackEnabled) sit in slots 0 to
 * 5 and mark dirty bits 1 to 32 when they change; bit 64 marks a new view model and bit 128 a full
 * rebind. executeBindings reads only the values whose masks meet the taken flags and applies
 * alpha, click state, icon and title. onClick dispatches on callback ids 1 to 4, and id 4 runs the
 * check, next and finish flow by setting the same observables this binding reads.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModel;
import app.callbacks.JsonUtils;
import app.callbacks.NumberUtils;
import app.database.migration.ResourceProvider;
import kotlin.collections.CollectionsKt;
import app.practicetest.cache.PracticeTestEntity;
import app.practicetest.data.db.PracticeTestSectionEntity;
import app.practicetest.ui.PracticeTestViewModel;
import app.practicetest.ui.ResponseHandler;
import app.practicetest.ui.ShowFlagStateJob;
import app.practicetest.ui.ShowLoadingStateJob;
import app.question.model.QuestionRecord;
import app.quiz.events.ShowQuestions;
import app.quiz.events.ViewResultClickEvent;
import app.binding.callback.TextChangeListener;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.binding.BindingMapper;

public final class ItemCardBinding extends BaseItemBinding implements TextChangeListener
{
    /**
     * Maps six extra ids to slots 7 to 12 of the 13 slots mapBindings returns; slots 0 to 6 are
     * the views cast in the constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final ConstraintLayout mLayout1;
    public final ConstraintLayout mLayout2;
    public final ConstraintLayout mLayout3;
    public final ConstraintLayout mLayout4;
    /**
     * Callbacks carry ids 1 to 4, which onClick switches on; mCallback1 goes to mLayout1, 2 to
     * mLayout2, 3 to mLayout3 and 4 to mLayout4.
     */
    public final OnClickListener mCallback3;
    public final OnClickListener mCallback1;
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback2;

    static
    {
        sViewsWithIds.put(2131296708, 7);
        sViewsWithIds.put(2131297237, 8);
        sViewsWithIds.put(2131296691, 9);
        sViewsWithIds.put(2131297181, 10);
        sViewsWithIds.put(2131296711, 11);
        sViewsWithIds.put(2131297249, 12);
    }

    public ItemCardBinding(View view)
    {
        this(view, BindingMapper.mapBindings(view, 13, null, sViewsWithIds));
    }

    private ItemCardBinding(View view, Object[] obj)
    {
        super(null, view, (ImageView) obj[5], (TextView) obj[6]);
        mDirtyFlags = -1;
        mImage.setTag(null);
        ((CardView) obj[0]).setTag(null);
        mLayout1 = (ConstraintLayout) obj[1];
        mLayout1.setTag(null);
        mLayout2 = (ConstraintLayout) obj[2];
        mLayout2.setTag(null);
        mLayout3 = (ConstraintLayout) obj[3];
        mLayout3.setTag(null);
        mLayout4 = (ConstraintLayout) obj[4];
        mLayout4.setTag(null);
        mTitle.setTag(null);
        bindRootView(view);
        // Callbacks are built before invalidateAll, so they exist before any rebind is requested.
        mCallback3 = new OnClickListener(3, 1, this);
        mCallback1 = new OnClickListener(1, 1, this);
        mCallback4 = new OnClickListener(4, 1, this);
        mCallback2 = new OnClickListener(2, 1, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings()
    {
        long l;
        synchronized (this)
        {
            l = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PracticeTestViewModel viewModel = mViewModel;
        float backAlpha = 0.0F;
        String buttonText;
        boolean submitEnabled;
        float submitAlpha;
        float nextAlpha;
        boolean previousVisible;
        boolean nextVisible;
        Drawable buttonIcon;
        float previousAlpha;
        // Mask 255 is every bit from 1 to 128; when none is set, all outputs keep the defaults in
        // the else branch and no view is written.
        if ((l & 255) != 0)
        {
            // 193 is 128 + 64 + 1: a full rebind, a new view model or a buttonIcon change. Each
            // later mask follows the same pattern with its own bit: 194 for 2, 196 for 4, 200 for
            // 8, 208 for 16 and 224 for 32.
            if ((l & 193) != 0)
            {
                ObservableString iconReference;
                if (viewModel != null)
                    iconReference = viewModel.buttonIcon;
                else
                    iconReference = null;
                // Called even with null, so slot 0 follows the current view model.
                updateRegistration(0, iconReference);
                if (iconReference != null)
                    buttonIcon = (Drawable) iconReference.value;
                else
                    buttonIcon = null;
            }
            else
            {
                buttonIcon = null;
            }
            long previousFlags = l & 194;
            if (previousFlags != 0)
            {
                ObservableBoolean previousFlag;
                if (viewModel != null)
                    previousFlag = viewModel.isPreviousVisible;
                else
                    previousFlag = null;
                updateRegistration(1, previousFlag);
                if (previousFlag != null)
                    previousVisible = previousFlag.value;
                else
                    previousVisible = false;
                if (previousFlags != 0)
                    l |= previousVisible ? 0x8000 : 16384;
                // Disabled controls are dimmed rather than hidden: false gives alpha 0.3, true
                // gives 1.0.
                previousAlpha = previousVisible ? 1.0F : 0.3F;
            }
            else
            {
                // These defaults never reach a view, because the write below is gated by the same
                // mask that is clear here.
                previousAlpha = 0.0F;
                previousVisible = false;
            }
            if ((l & 196) != 0)
            {
                ObservableString textReference;
                if (viewModel != null)
                    textReference = viewModel.buttonText;
                else
                    textReference = null;
                updateRegistration(2, textReference);
                if (textReference != null)
                    buttonText = (String) textReference.value;
                else
                    buttonText = null;
            }
            else
            {
                buttonText = null;
            }
            long submitFlags = l & 200;
            if (submitFlags != 0)
            {
                ObservableBoolean submitFlag;
                if (viewModel != null)
                    submitFlag = viewModel.isSubmitEnabled;
                else
                    submitFlag = null;
                updateRegistration(3, submitFlag);
                if (submitFlag != null)
                    submitEnabled = submitFlag.value;
                else
                    submitEnabled = false;
                if (submitFlags != 0)
                    l |= submitEnabled ? 512 : 256;
                submitAlpha = submitEnabled ? 1.0F : 0.3F;
            }
            else
            {
                submitAlpha = 0.0F;
                submitEnabled = false;
            }
            long nextFlags = l & 208;
            if (nextFlags != 0)
            {
                ObservableBoolean nextFlag;
                if (viewModel != null)
                    nextFlag = viewModel.isNextVisible;
                else
                    nextFlag = null;
                updateRegistration(4, nextFlag);
                if (nextFlag != null)
                    nextVisible = nextFlag.value;
                else
                    nextVisible = false;
                if (nextFlags != 0)
                    l |= nextVisible ? 2048 : 1024;
                nextAlpha = nextVisible ? 1.0F : 0.3F;
            }
            else
            {
                nextAlpha = 0.0F;
                nextVisible = false;
            }
            long backFlags = l & 224;
            if (backFlags != 0)
            {
                ObservableBoolean backFlag;
                if (viewModel != null)
                    backFlag = viewModel.isBackEnabled;
                else
                    backFlag = null;
                updateRegistration(5, backFlag);
                boolean backEnabled;
                if (backFlag != null)
                    backEnabled = backFlag.value;
                else
                    backEnabled = false;
                if (backFlags != 0)
                    l |= backEnabled ? 8192 : 4096;
                // Back only drives alpha; its click listener is attached on full rebinds whatever
                // isBackEnabled holds.
                backAlpha = backEnabled ? 1.0F : 0.3F;
            }
        }
        else
        {
            previousAlpha = 0.0F;
            backAlpha = 0.0F;
            nextAlpha = 0.0F;
            submitAlpha = 0.0F;
            previousVisible = false;
            nextVisible = false;
            buttonIcon = null;
            submitEnabled = false;
            buttonText = null;
        }
        if ((l & 193) != 0)
            mImage.setImageDrawable(buttonIcon);
        if ((208 & l) != 0)
        {
            // SDK_INT is checked because View.setAlpha needs API 11.
            if (BindingMapper.SDK_INT >= 11)
                mLayout1.setAlpha(nextAlpha);
            // setOnClick sets the listener and makes the layout clickable only when nextVisible is
            // true, so a dimmed Next area ignores taps; Previous and Submit follow the same
            // pattern.
            ViewBindingAdapter.setOnClick(mLayout1, mCallback1, nextVisible);
        }
        if ((l & 194) != 0)
        {
            if (BindingMapper.SDK_INT >= 11)
                mLayout2.setAlpha(previousAlpha);
            ViewBindingAdapter.setOnClick(mLayout2, mCallback2, previousVisible);
        }
        if ((l & 200) != 0)
        {
            if (BindingMapper.SDK_INT >= 11)
                mLayout3.setAlpha(submitAlpha);
            ViewBindingAdapter.setOnClick(mLayout3, mCallback3, submitEnabled);
        }
        if ((l & 224) != 0 && BindingMapper.SDK_INT >= 11)
            mLayout4.setAlpha(backAlpha);
        // mLayout4's listener depends on no observable, so it is set only on a full rebind (bit
        // 128).
        if ((l & 128) != 0)
            mLayout4.setOnClickListener(mCallback4);
        if ((l & 196) != 0)
            TextViewBindingAdapter.setText(mTitle, buttonText);
    }

    @Override
    public final boolean hasPendingBindings()
    {
        // Only this binding's own flags count; it holds no included child bindings.
        synchronized (this)
        {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this)
        {
            // 128 is part of every mask, so a full rebind reads and applies all values, and it is
            // the only bit that attaches mLayout4's listener.
            mDirtyFlags = 128;
        }
        super.requestRebind();
    }

    /**
     * Slot numbers match the updateRegistration calls in executeBindings; any other slot returns
     * false.
     */
    @Override
    public final boolean onFieldChange(int i, int j, Observable obj1)
    {
        switch (i)
        {
            case 0:
                return onChangeViewModelButtonIcon((ObservableString) obj1, j);
            case 1:
                return onChangeViewModelIsPreviousVisible((ObservableBoolean) obj1, j);
            case 2:
                return onChangeViewModelButtonText((ObservableString) obj1, j);
            case 3:
                return onChangeViewModelIsSubmitEnabled((ObservableBoolean) obj1, j);
            case 4:
                return onChangeViewModelIsNextVisible((ObservableBoolean) obj1, j);
            case 5:
                return onChangeViewModelIsBackEnabled((ObservableBoolean) obj1, j);
        }
        return false;
    }

    private boolean onChangeViewModelButtonIcon(ObservableString obj1, int i)
    {
        // Each handler accepts only field id 0 and sets its own bit: icon 1, previous 2, text 4,
        // submit 8, next 16, back 32.
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 1);
            return true;
        }
    }

    private boolean onChangeViewModelIsPreviousVisible(ObservableBoolean obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 2);
            return true;
        }
    }

    private boolean onChangeViewModelButtonText(ObservableString obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 4);
            return true;
        }
    }

    private boolean onChangeViewModelIsSubmitEnabled(ObservableBoolean obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 8);
            return true;
        }
    }

    private boolean onChangeViewModelIsNextVisible(ObservableBoolean obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 0x10);
            return true;
        }
    }

    private boolean onChangeViewModelIsBackEnabled(ObservableBoolean obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 0x20);
            return true;
        }
    }

    @Override
    public final boolean setVariable(Object variable)
    {
        // A value that isn't a PracticeTestViewModel fails this cast with ClassCastException.
        setViewModel((PracticeTestViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(PracticeTestViewModel practicetestviewmodel)
    {
        mViewModel = practicetestviewmodel;
        synchronized (this)
        {
            // Bit 64 is in every observable mask, so each observable is re-read and re-registered
            // against the new view model.
            mDirtyFlags = mDirtyFlags | 0x40;
        }
        super.notifyChange();
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view)
    {
        // questionCount, page and hasUnanswered start with these defaults and are used only by the
        // case 4 flow.
        Integer questionCount = null;
        Object page = null;
        boolean hasUnanswered = true;
        PracticeTestViewModel practicetestviewmodel;
        switch (i)
        {
            case 1:
                practicetestviewmodel = mViewModel;
                if (practicetestviewmodel != null)
                    BuildersKt.launch(ViewModelKt.getViewModelScope(practicetestviewmodel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowFlagStateJob(practicetestviewmodel, null));
                break;
            case 2:
                practicetestviewmodel = mViewModel;
                if (practicetestviewmodel != null)
                {
                    // Sends a ShowQuestions event carrying the test id and the current index
                    // through the view model's events.
                    ShowQuestions showQuestions = new ShowQuestions(practicetestviewmodel.testId, practicetestviewmodel.currentIndex);
                    practicetestviewmodel.events.send(showQuestions);
                }
                break;
            case 3:
                practicetestviewmodel = mViewModel;
                if (practicetestviewmodel != null)
                    BuildersKt.launch(ViewModelKt.getViewModelScope(practicetestviewmodel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowLoadingStateJob(practicetestviewmodel, null));
                break;
            case 4:
                practicetestviewmodel = mViewModel;
                if (practicetestviewmodel != null)
                {
                    List questions = practicetestviewmodel.questions;
                    // lastIndex is size minus one, or -1 with no question list; with 10 questions
                    // it is 9.
                    int lastIndex = (questions != null ? questions.size() : 0) - 1;
                    ObservableBoolean isAnswered = practicetestviewmodel.isAnswered;
                    // isAnswered splits this button into two phases: the first press checks the
                    // answer, the second moves on or finishes.
                    boolean answered = isAnswered.value;
                    ObservableBoolean isPreviousVisible = practicetestviewmodel.isPreviousVisible;
                    ObservableBoolean isNextVisible = practicetestviewmodel.isNextVisible;
                    ObservableBoolean isSubmitEnabled = practicetestviewmodel.isSubmitEnabled;
                    ObservableString buttonIcon = practicetestviewmodel.buttonIcon;
                    ObservableString buttonText = practicetestviewmodel.buttonText;
                    ObservableString selectedAnswers = practicetestviewmodel.selectedAnswers;
                    ResourceProvider resources = practicetestviewmodel.resources;
                    if (answered)
                    {
                        int index = practicetestviewmodel.currentIndex;
                        // Advances while another question remains: answered at index 8 of 10 moves
                        // to 9, while answered at 9 takes the last-question branch.
                        if (index < lastIndex)
                        {
                            // Move on to the next question and reset the answer state
                            practicetestviewmodel.currentIndex = index + 1;
                            // currentIndex is bumped first, so the timer, counter and page calls
                            // below see the new index.
                            practicetestviewmodel.startTimer(practicetestviewmodel.timerDuration);
                            // Clearing isAnswered and hiding Previous, Next and Submit puts the
                            // next press of this button back in the check branch below.
                            selectedAnswers.set(null);
                            practicetestviewmodel.isOptionSelected.set(false);
                            isAnswered.set(false);
                            isSubmitEnabled.set(false);
                            isNextVisible.set(false);
                            isPreviousVisible.set(false);
                            buttonText.set(resources.getString(2131952150));
                            buttonIcon.set(resources.getDrawable(2131165805));
                            practicetestviewmodel.updateCounter();
                            // When isPageLoaded returns false, the titles of up to pageSize
                            // questions starting at the new index are passed to loadQuestions.
                            if (practicetestviewmodel.isPageLoaded())
                            {
                                practicetestviewmodel.showCurrentPage();
                            }
                            else
                            {
                                List allQuestions = practicetestviewmodel.questions;
                                if (allQuestions != null)
                                {
                                    int start = practicetestviewmodel.currentIndex;
                                    // The end is clamped to the list size: start 20, pageSize 10
                                    // and 25 questions give subList(20, 25), five entries.
                                    page = allQuestions.subList(start, Math.min(practicetestviewmodel.pageSize + start, allQuestions.size()));
                                }
                                List list;
                                if (page != null)
                                {
                                    Iterable iterable = (Iterable) page;
                                    // collectionSizeOrDefault returns the page's size here, since
                                    // a subList is a Collection; 10 is only the fallback for plain
                                    // iterables.
                                    ArrayList list1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                                    list = list1;
                                    for (PracticeTestSectionEntity questionEntry : (Iterable<PracticeTestSectionEntity>) iterable)
                                        list1.add(questionEntry.getTitle());
                                }
                                else
                                {
                                    // With no question list, loadQuestions gets an empty list.
                                    list = CollectionsKt.emptyList();
                                }
                                practicetestviewmodel.loadQuestions(list);
                            }
                        }
                        else
                        {
                            // Last question: show the result prompt while questions remain unanswered
                            PracticeTestEntity practiceTest = practicetestviewmodel.practiceTest;
                            // Answers stored on practiceTest are counted against the question
                            // count, both treating null as 0: 7 answers of 10 sends
                            // ViewResultClickEvent(true), while 10 of 10 calls finishTest.
                            int answeredCount = NumberUtils.orZero(practiceTest != null ? Integer.valueOf(practiceTest.getAnswers().size()) : null);
                            List allQuestions = practicetestviewmodel.questions;
                            if (allQuestions != null)
                                questionCount = allQuestions.size();
                            // With no question list and no answers both counts are 0, and 0 >= 0
                            // goes straight to finishTest.
                            if (answeredCount >= NumberUtils.orZero(questionCount))
                                hasUnanswered = false;
                            if (hasUnanswered)
                            {
                                ViewResultClickEvent viewResultClickEvent = new ViewResultClickEvent(hasUnanswered);
                                practicetestviewmodel.events.send(viewResultClickEvent);
                            }
                            else
                            {
                                practicetestviewmodel.finishTest();
                            }
                        }
                    }
                    else
                    {
                        // Check the selected answer and store the response
                        CountDownTimer timer = practicetestviewmodel.timer;
                        // Cancelling first stops the CountDownTimer from firing for a question
                        // already being answered; a null timer is skipped.
                        if (timer != null)
                            timer.cancel();
                        practicetestviewmodel.setTimerRunning(false);
                        QuestionRecord currentQuestion = practicetestviewmodel.currentQuestion;
                        if (currentQuestion != null)
                        {
                            // checkAnswer and ResponseHandler both read selectedAnswers.value, so
                            // they get the same selection; both are skipped without a current
                            // question, though the answered state below is still set.
                            practicetestviewmodel.checkAnswer(currentQuestion, (List) selectedAnswers.value);
                            List answers = (List) selectedAnswers.value;
                            ResponseHandler responseHandler;
                            responseHandler = new ResponseHandler(practicetestviewmodel, currentQuestion, answers, false, 0);
                            // Storing the response runs through checkInternetConnection rather than
                            // inline on the click.
                            JsonUtils.checkInternetConnection(false, responseHandler);
                        }
                        // Marks the question answered and enables Previous, Next and Submit, so
                        // the next press of this button takes the answered branch above.
                        isAnswered.set(true);
                        isSubmitEnabled.set(true);
                        isNextVisible.set(true);
                        isPreviousVisible.set(true);
                        // The label and icon depend on position: before the last index one
                        // resource pair is shown, at the last index another, matching the finish
                        // step the answered branch takes there.
                        if (practicetestviewmodel.currentIndex < lastIndex)
                        {
                            buttonText.set(resources.getString(2131951991));
                            buttonIcon.set(resources.getDrawable(2131165776));
                        }
                        else
                        {
                            buttonText.set(resources.getString(2131952084));
                            buttonIcon.set(resources.getDrawable(2131165784));
                        }
                    }
                }
                break;
        }
    }
}
