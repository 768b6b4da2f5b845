/*
 * Reacts to flow emissions for PracticeTestViewModel, and kind chooses how each value is read.
 * Kind 0 takes a PracticeTestEntity: it posts DismissErrorDialogEvent when a test was already
 * held, stores the new one and refreshes the header. Any other kind takes the question list and
 * stores it. It then passes a new LoadChoicesCoroutine with the view model scope to C_2.u, settles
 * currentPosition from savedPosition and shows the page at that position. Finally it refreshes the
 * header and restarts the timer with timerDuration.
 */
package app.practicetest.ui;

import androidx.lifecycle.ViewModelKt;

import app.practicetest.cache.CountryItem;

import app.practicetest.cache.PracticeTestEntity;

import app.quiz.events.DismissErrorDialogEvent;

import app.callbacks.TextHelper;

import coroutine.context.C_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

// Receives flow emissions and updates the practice test view model
public final class ChoicesCollector implements FlowCollector {

    public final PracticeTestViewModel viewModel;
    public final int kind;

    public ChoicesCollector(PracticeTestViewModel viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (kind) {
            case 0: {
                PracticeTestEntity f = (PracticeTestEntity) obj;
                PracticeTestViewModel fragmentRegistrationViewModel = viewModel;
                // The check runs before the assignment below, so it sees the previously held test,
                // not f.
                if (fragmentRegistrationViewModel.practiceTest != null) {
                    fragmentRegistrationViewModel.events.setValue(DismissErrorDialogEvent.INSTANCE);
                }
                fragmentRegistrationViewModel.practiceTest = f;
                PracticeTestViewModel.refreshHeader(fragmentRegistrationViewModel);
                return Unit.INSTANCE;
            }
            default: {
                List list = (List) obj;
                PracticeTestViewModel owner = viewModel;
                owner.questions = list;
                // A null or empty list becomes null here, and the bounds checks below read that as
                // having no question to show.
                final List listCopy = list != null && !list.isEmpty() ? list : null;
                C_2.u(
                    ViewModelKt.getViewModelScope(owner),
                    null, null,
                    new LoadChoicesCoroutine(owner, null),
                    3
                );
                // Keep the saved position, or step back one when it is just past the end
                if (owner.savedPosition >= 0 && owner.savedPosition < TextHelper.unboxInt(listCopy != null ? Integer.valueOf(listCopy.size()) : null)) {
                    // With 10 questions, savedPosition 3 keeps 3 and savedPosition 10 gives 9. A
                    // value of 12, or a negative one, leaves currentPosition as it was.
                    owner.currentPosition = owner.savedPosition;
                } else if (owner.savedPosition == TextHelper.unboxInt(listCopy != null ? Integer.valueOf(listCopy.size()) : null)) {
                    owner.currentPosition = owner.savedPosition - 1;
                }
                int position = owner.currentPosition;
                if (position >= 0 && position < (listCopy != null ? listCopy.size() : 0)) {
                    List page = null;
                    List questions = owner.questions;
                    if (questions != null) {
                        // The page is cut at the list end: position 8 with pageSize 5 on 10
                        // questions takes indices 8 and 9.
                        int end = Math.min(owner.currentPosition + owner.pageSize, TextHelper.unboxInt(Integer.valueOf(questions.size())));
                        page = questions.subList(owner.currentPosition, end);
                    }
                    List pageItems;
                    if (page != null) {
                        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(page, 10));
                        pageItems = items;
                        for (CountryItem item : (Iterable<CountryItem>) page) {
                            // Only each item's content goes to showPage, not the CountryItem
                            // itself.
                            items.add(item.content);
                        }
                    } else {
                        pageItems = EmptyList.INSTANCE;
                    }
                    owner.showPage(pageItems);
                }
                PracticeTestViewModel.refreshHeader(owner);
                owner.startTimer(owner.timerDuration);
                return Unit.INSTANCE;
            }
        }
    }
}
