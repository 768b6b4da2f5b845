/*
 * Binds one of six list-item layouts to its state object, chosen by the variant number given at
 * construction. The constructor looks up the layout's views and stores them in shared fields whose
 * meaning changes per variant. It then calls invalidateAll to schedule a first full bind. In most
 * variants setData stores the state object and marks a dirty bit, and onChange marks one bit for
 * each observable that fires. executeBindings snapshots and clears dirtyFlags, rereads only the
 * observables whose bits are set, and pushes their values to the views. Clicks on the root view
 * arrive through onClick, which posts a variant-specific event on the state object's event
 * channel.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.book.viewmodel.BookItemState;
import app.chapter2.ChapterItem;
import app.chapter.event.ChapterItemClickEvent;
import kotlin.jvm.internal.Intrinsics;
import androidx.databinding.Observable;
import app.observable.ObservableString;
import app.binding.BindingMapper;
import app.events.BookItemClickEvent;
import app.callbacks.TextHelper;
import ui.list.LifecycleOwner;
import app.binding.callback.TextChangeListener;
import almelin.BookViewState;
import app.quiz.events.ItemAlmeLinClick;
import app.question2.QuestionSelectionItemViewModel;
import app.question2.QuestionTypeItemViewModel;
import app.quiz.QuestionNumberItemClick;
import app.quiz.QuestionTypeItemClick;

/**
 * Every method switches on variant, so a layout added later needs a matching case in the
 * constructor, onClick, executeBindings, invalidateAll, onChange and setData. A variant without
 * its own case takes each method's default branch.
 */
public final class ListItemBinding extends BindingMapper implements TextChangeListener {

    // Selects which item layout and state type this binding serves.
    public int variant;
    /**
     * Bit set of pending rebinding work, read and written only under this object's lock. In
     * variant 0, bits 1 and 2 mark its two observables, 4 marks new data and 8 a full rebind. In
     * the other variants, bits 1, 2 and 4 mark the three observables, 8 marks new data and 0x10 a
     * full rebind.
     */
    public long dirtyFlags;
    /**
     * Root container of the item layout and the view that receives the click listener: a CardView
     * in variants 1 and 5, a LinearLayout otherwise.
     */
    public final ViewGroup value;
    /**
     * Main text view of each layout; in variants 1 and 5 it receives both a background drawable
     * and the title text.
     */
    public final TextView labelView;
    /**
     * Despite its name, this is the layout's second bound view, not the root. It is a TextView in
     * most variants but the icon ImageView in variants 3 and 4, so each use casts it for its
     * variant.
     */
    public final View rootView;
    /**
     * Created once per binding with this object as its callback target; executeBindings attaches
     * it to value only when the full-rebind bit is set.
     */
    public final OnClickListener clickListener;
    /**
     * Holds the bound state object, whose type depends on variant (ChapterItem, BookViewState,
     * QuestionSelectionItemViewModel, QuestionTypeItemViewModel or BookItemState), except in
     * variant 2 where it holds the layout's CardView. onClick and executeBindings cast it back and
     * treat null as nothing bound.
     */
    public Object data;

    /**
     * The observable count passed up is 3 for variants 1 to 5 and 2 otherwise, matching how many
     * observable slots each variant registers in executeBindings.
     */
    public ListItemBinding(View view, int i) {
        super(null, view, i >= 1 && i <= 5 ? 3 : 2);
        // Must be set before the switch, because invalidateAll at the end of each case picks its
        // flag from variant. With variant still 0, a variant 1 item would get 0x8, which marks new
        // data but not the 0x10 bit that attaches the click listener.
        this.variant = i;
        switch (i) {
            case 1: {
                // mapBindings returns the layout's views by index, with the root at index 0; the
                // count must cover the highest index read below.
                Object[] mapped1 = BindingMapper.mapBindings(view, 3, null, null);
                // This placeholder is replaced by the flag invalidateAll writes at the end of the
                // case.
                this.dirtyFlags = -1L;

                CardView cardView1 = (CardView) mapped1[0];
                this.value = cardView1;
                cardView1.setTag(null);

                TextView textView1 = (TextView) mapped1[1];
                this.labelView = textView1;
                textView1.setTag(null);

                TextView textView1b = (TextView) mapped1[2];
                this.rootView = textView1b;
                textView1b.setTag(null);

                // Every case ends with the same three steps: bindRoot, creating the click listener
                // and invalidateAll, which schedules the first full bind.
                bindRoot(view);

                this.clickListener = new OnClickListener(1, 1, this);

                invalidateAll();
                break;
            }

            case 2: {
                // This layout maps four views, and its label text view sits at index 3 rather than
                // 1.
                Object[] mapped2 = BindingMapper.mapBindings(view, 4, null, null);
                TextView textView2c = (TextView) mapped2[3];
                this.labelView = textView2c;

                this.dirtyFlags = -1L;

                LinearLayout layout2 = (LinearLayout) mapped2[0];
                this.value = layout2;
                layout2.setTag(null);

                // This layout keeps its CardView in the data field.
                CardView cardView2 = (CardView) mapped2[1];
                this.data = cardView2;
                cardView2.setTag(null);

                TextView textView2b = (TextView) mapped2[2];
                this.rootView = textView2b;
                textView2b.setTag(null);

                this.labelView.setTag(null);

                bindRoot(view);

                this.clickListener = new OnClickListener(1, 1, this);

                invalidateAll();
                break;
            }

            case 3: {
                Object[] mapped3 = BindingMapper.mapBindings(view, 3, null, null);
                this.dirtyFlags = -1L;

                LinearLayout layout3 = (LinearLayout) mapped3[0];
                this.value = layout3;
                layout3.setTag(null);

                // Variants 3 and 4 share this layout shape, with the icon ImageView at index 1
                // kept in rootView and the text at index 2 in labelView.
                ImageView imageView3 = (ImageView) mapped3[1];
                this.rootView = imageView3;
                imageView3.setTag(null);

                TextView textView3 = (TextView) mapped3[2];
                this.labelView = textView3;
                textView3.setTag(null);

                bindRoot(view);

                this.clickListener = new OnClickListener(1, 1, this);

                invalidateAll();
                break;
            }

            case 4: {
                Object[] mapped4 = BindingMapper.mapBindings(view, 3, null, null);
                this.dirtyFlags = -1L;

                LinearLayout layout4 = (LinearLayout) mapped4[0];
                this.value = layout4;
                layout4.setTag(null);

                ImageView imageView4 = (ImageView) mapped4[1];
                this.rootView = imageView4;
                imageView4.setTag(null);

                TextView textView4 = (TextView) mapped4[2];
                this.labelView = textView4;
                textView4.setTag(null);

                bindRoot(view);

                this.clickListener = new OnClickListener(1, 1, this);

                invalidateAll();
                break;
            }

            case 5: {
                Object[] mapped5 = BindingMapper.mapBindings(view, 3, null, null);
                this.dirtyFlags = -1L;

                // Variant 5 uses a CardView root like variant 1; executeBindings and onClick
                // handle it in their default branches.
                CardView wrapperCard5 = (CardView) mapped5[0];
                this.value = wrapperCard5;
                wrapperCard5.setTag(null);

                TextView titleTextView5 = (TextView) mapped5[1];
                this.labelView = titleTextView5;
                titleTextView5.setTag(null);

                TextView labelTextView5 = (TextView) mapped5[2];
                this.rootView = labelTextView5;
                labelTextView5.setTag(null);

                bindRoot(view);

                this.clickListener = new OnClickListener(1, 1, this);

                invalidateAll();
                break;
            }

            // Variant 0 and any variant outside 1 to 5 are built here, with a LinearLayout root
            // and two TextViews.
            default: {
                Object[] mappedDefault = BindingMapper.mapBindings(view, 3, null, null);
                this.dirtyFlags = -1L;

                LinearLayout linearLayoutDefault = (LinearLayout) mappedDefault[0];
                this.value = linearLayoutDefault;
                linearLayoutDefault.setTag(null);

                TextView labelTextViewDefault = (TextView) mappedDefault[1];
                this.labelView = labelTextViewDefault;
                labelTextViewDefault.setTag(null);

                TextView textViewDefault = (TextView) mappedDefault[2];
                this.rootView = textViewDefault;
                textViewDefault.setTag(null);

                bindRoot(view);

                this.clickListener = new OnClickListener(1, 1, this);

                invalidateAll();
                break;
            }
        }
    }

    private void onFieldChange(int fieldId, View view) {
    }

    @Override
    public void onClick(int viewId, View view) {
        switch (this.variant) {
            default: {
                BookItemState bookState = (BookItemState) this.data;
                if (bookState != null) {
                    BookItemClickEvent clickEvent = new BookItemClickEvent(bookState.bookEntity);
                    // This branch delivers through postValue, while the variant 0, 1, 3 and 4
                    // branches call post on their event.
                    bookState.event.postValue(clickEvent);
                }
                return;
            }

            case 1: {
                BookViewState bookViewState = (BookViewState) this.data;
                if (bookViewState != null) {
                    ItemAlmeLinClick practiceClick = new ItemAlmeLinClick(bookViewState.bookEntity);
                    bookViewState.event.post(practiceClick);
                }
                return;
            }

            case 2:
                break;

            case 3: {
                QuestionSelectionItemViewModel viewModel2 = (QuestionSelectionItemViewModel) this.data;
                if (viewModel2 != null) {
                    QuestionNumberItemClick clickEvent2 = new QuestionNumberItemClick(viewModel2.question);
                    viewModel2.event.post(clickEvent2);
                }
                break;
            }

            case 4: {
                QuestionTypeItemViewModel typeViewModel = (QuestionTypeItemViewModel) this.data;
                if (typeViewModel != null) {
                    // The event carries both the question type and the item's position, read from
                    // the view model at click time.
                    QuestionTypeItemClick typeClick = new QuestionTypeItemClick(typeViewModel.getQuestionType(), typeViewModel.getPosition());
                    typeViewModel.event.post(typeClick);
                }
                return;
            }

            case 0: {
                ChapterItem chapterItem = (ChapterItem) this.data;
                if (chapterItem != null) {
                    ChapterItemClickEvent chapterClick = new ChapterItemClickEvent(chapterItem.chapterEntity);
                    chapterItem.event.post(chapterClick);
                }
                return;
            }
        }
    }

    @Override
    protected void executeBindings() {
        switch (this.variant) {
            case 0: {
                long localFlags;
                synchronized (this) {
                    localFlags = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                ChapterItem bookState = (ChapterItem) this.data;
                String titleText = null;
                String numberText = null;
                // 0xf is the union of every bit variant 0 uses, so no observable is read when
                // nothing is dirty.
                if ((localFlags & 0xfL) != 0L) {
                    // 0xd combines the title bit 1, the new-data bit 4 and the full-rebind bit 8.
                    // Example: after setData the flags are 0x4, and 0x4 & 0xd = 0x4, so the title
                    // is reread; 0x4 & 0xe likewise refreshes the number.
                    if ((localFlags & 0xdL) != 0L) {
                        ObservableString titleLiveData = bookState != null ? bookState.titleText : null;
                        // Slot 0 here and slot 1 below match the variableId values that onChange
                        // turns into bits 1 and 2; the call runs even when the state or the
                        // observable is null.
                        this.updateRegistration(0, titleLiveData);
                        if (titleLiveData != null) {
                            // A null state or observable leaves the text null, and that null is
                            // still written to the view below.
                            titleText = (String) titleLiveData.value;
                        }
                    }

                    if ((localFlags & 0xeL) != 0L) {
                        ObservableString numberLiveData = bookState != null ? bookState.index : null;
                        this.updateRegistration(1, numberLiveData);
                        if (numberLiveData != null) {
                            numberText = (String) numberLiveData.value;
                        }
                    }
                }

                // The listener is attached only on a full rebind (0x8); setData's bit 0x4 fails
                // this test, so a new state object does not reattach it.
                if ((localFlags & 0x8L) != 0L) {
                    ((LinearLayout) this.value).setOnClickListener(this.clickListener);
                }

                if ((localFlags & 0xdL) != 0L) {
                    TextViewBindingAdapter.setText(this.labelView, titleText);
                }

                if ((localFlags & 0xeL) != 0L) {
                    TextViewBindingAdapter.setText((TextView) this.rootView, numberText);
                }

                return;
            }

            case 1: {
                long localFlags;
                synchronized (this) {
                    localFlags = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                BookViewState bookViewState = (BookViewState) this.data;
                Drawable imageDrawable = null;
                String titleText = null;
                String authorText = null;
                // From here on the three-observable layout applies. 0x19, 0x1a and 0x1c each
                // combine one observable bit (1, 2 or 4) with new data 8 and full rebind 0x10, and
                // 0x1f is their union.
                if ((localFlags & 0x1fL) != 0L) {
                    if ((localFlags & 0x19L) != 0L) {
                        ObservableString image = bookViewState != null ? bookViewState.imageResource : null;
                        // Slots 0, 1 and 2 match the variableId values 0, 1 and 2 that onChange
                        // maps to bits 1, 2 and 4.
                        this.updateRegistration(0, image);
                        if (image != null) {
                            imageDrawable = (Drawable) image.value;
                        }
                    }

                    if ((localFlags & 0x1aL) != 0L) {
                        ObservableString titleData = bookViewState != null ? bookViewState.title : null;
                        this.updateRegistration(1, titleData);
                        if (titleData != null) {
                            titleText = (String) titleData.value;
                        }
                    }

                    if ((localFlags & 0x1cL) != 0L) {
                        ObservableString authorData = bookViewState != null ? bookViewState.subtitle : null;
                        this.updateRegistration(2, authorData);
                        if (authorData != null) {
                            authorText = (String) authorData.value;
                        }
                    }
                }

                if ((localFlags & 0x10L) != 0L) {
                    ((CardView) this.value).setOnClickListener(this.clickListener);
                }

                if ((localFlags & 0x19L) != 0L) {
                    // labelView carries the image as its background and the title as its text.
                    // Each is written under its own mask, so a title change leaves the background
                    // untouched.
                    this.labelView.setBackground(imageDrawable);
                }

                if ((localFlags & 0x1aL) != 0L) {
                    TextViewBindingAdapter.setText(this.labelView, titleText);
                }

                if ((localFlags & 0x1cL) != 0L) {
                    // The subtitle goes to the second text view held in rootView.
                    TextViewBindingAdapter.setText((TextView) this.rootView, authorText);
                }

                return;
            }

            case 2: {
                long localFlags;
                synchronized (this) {
                    localFlags = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                if ((localFlags & 0x1fL) != 0L) {
                    if ((localFlags & 0x19L) != 0L) {
                        this.u(0, null);
                    }

                    if ((localFlags & 0x1aL) != 0L) {
                        this.u(1, null);
                    }

                    if ((localFlags & 0x1cL) != 0L) {
                        this.u(2, null);
                    }
                }

                if ((localFlags & 0x10L) != 0L) {
                    ((LinearLayout) this.value).setOnClickListener(this.clickListener);
                }

                if ((localFlags & 0x1cL) != 0L) {
                    ((CardView) this.data).setCardBackgroundColor(null);
                }

                if ((localFlags & 0x1aL) != 0L) {
                    TextViewBindingAdapter.setText((TextView) this.rootView, null);
                }

                if ((localFlags & 0x19L) != 0L) {
                    TextViewBindingAdapter.setText(this.labelView, null);
                }

                return;
            }

            case 3: {
                long localFlags;
                synchronized (this) {
                    localFlags = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                QuestionSelectionItemViewModel modelItem = (QuestionSelectionItemViewModel) this.data;
                ColorStateList tintList = null;
                String questionText = null;
                Drawable iconDrawable = null;
                // Example: when only the color observable fires, onChange sets bit 1. Then 1 &
                // 0x19 = 1, so the tint is reread and applied, while 1 & 0x1a and 1 & 0x1c are 0,
                // leaving the text and icon as they were.
                if ((localFlags & 0x1fL) != 0L) {
                    if ((localFlags & 0x19L) != 0L) {
                        ObservableString tint = modelItem != null ? modelItem.color : null;
                        this.updateRegistration(0, tint);
                        if (tint != null) {
                            tintList = (ColorStateList) tint.value;
                        }
                    }

                    if ((localFlags & 0x1aL) != 0L) {
                        ObservableString text = modelItem != null ? modelItem.questionText : null;
                        this.updateRegistration(1, text);
                        if (text != null) {
                            questionText = (String) text.value;
                        }
                    }

                    if ((localFlags & 0x1cL) != 0L) {
                        ObservableString icon = modelItem != null ? modelItem.icon : null;
                        this.updateRegistration(2, icon);
                        if (icon != null) {
                            iconDrawable = (Drawable) icon.value;
                        }
                    }
                }

                if ((localFlags & 0x10L) != 0L) {
                    ((LinearLayout) this.value).setOnClickListener(this.clickListener);
                }

                if ((localFlags & 0x19L) != 0L) {
                    // Tint and icon both target the ImageView kept in rootView, each under its own
                    // mask.
                    TextHelper.setImageTint((ImageView) this.rootView, tintList);
                }

                if ((localFlags & 0x1cL) != 0L) {
                    ((ImageView) this.rootView).setImageDrawable(iconDrawable);
                }

                if ((localFlags & 0x1aL) != 0L) {
                    TextViewBindingAdapter.setText(this.labelView, questionText);
                }

                break;
            }

            case 4: {
                long localFlags;
                synchronized (this) {
                    localFlags = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                QuestionTypeItemViewModel viewModel4 = (QuestionTypeItemViewModel) this.data;
                ColorStateList tintList = null;
                Drawable iconDrawable = null;
                String questionText = null;
                // Same views as variant 3, but the slots differ: color is slot 0, icon slot 1 and
                // typeName slot 2. The icon and text therefore pair with masks 0x1a and 0x1c, the
                // reverse of variant 3.
                if ((localFlags & 0x1fL) != 0L) {
                    if ((localFlags & 0x19L) != 0L) {
                        ObservableString modelTint = viewModel4 != null ? viewModel4.color : null;
                        this.updateRegistration(0, modelTint);
                        if (modelTint != null) {
                            tintList = (ColorStateList) modelTint.value;
                        }
                    }

                    if ((localFlags & 0x1aL) != 0L) {
                        ObservableString icon = viewModel4 != null ? viewModel4.icon : null;
                        this.updateRegistration(1, icon);
                        if (icon != null) {
                            iconDrawable = (Drawable) icon.value;
                        }
                    }

                    if ((localFlags & 0x1cL) != 0L) {
                        ObservableString text = viewModel4 != null ? viewModel4.typeName : null;
                        this.updateRegistration(2, text);
                        if (text != null) {
                            questionText = (String) text.value;
                        }
                    }
                }

                if ((localFlags & 0x10L) != 0L) {
                    ((LinearLayout) this.value).setOnClickListener(this.clickListener);
                }

                if ((localFlags & 0x19L) != 0L) {
                    TextHelper.setImageTint((ImageView) this.rootView, tintList);
                }

                if ((localFlags & 0x1aL) != 0L) {
                    ((ImageView) this.rootView).setImageDrawable(iconDrawable);
                }

                if ((localFlags & 0x1cL) != 0L) {
                    TextViewBindingAdapter.setText(this.labelView, questionText);
                }

                return;
            }

            // Variant 5 reaches this branch, casting value to the CardView built by constructor
            // case 5.
            default: {
                long localFlags;
                synchronized (this) {
                    localFlags = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                BookItemState chapterItem = (BookItemState) this.data;
                Drawable backgroundDrawable = null;
                String titleText = null;
                String subtitleText = null;
                if ((localFlags & 0x1fL) != 0L) {
                    if ((localFlags & 0x19L) != 0L) {
                        // In this variant subtitleData supplies a Drawable that becomes
                        // labelView's background, and authorData below supplies the text for
                        // rootView.
                        ObservableString background = chapterItem != null ? chapterItem.subtitleData : null;
                        this.updateRegistration(0, background);
                        if (background != null) {
                            backgroundDrawable = (Drawable) background.value;
                        }
                    }

                    if ((localFlags & 0x1aL) != 0L) {
                        ObservableString title = chapterItem != null ? chapterItem.titleData : null;
                        this.updateRegistration(1, title);
                        if (title != null) {
                            titleText = (String) title.value;
                        }
                    }

                    if ((localFlags & 0x1cL) != 0L) {
                        ObservableString subtitle = chapterItem != null ? chapterItem.authorData : null;
                        this.updateRegistration(2, subtitle);
                        if (subtitle != null) {
                            subtitleText = (String) subtitle.value;
                        }
                    }
                }

                if ((localFlags & 0x10L) != 0L) {
                    ((CardView) this.value).setOnClickListener(this.clickListener);
                }

                if ((localFlags & 0x19L) != 0L) {
                    this.labelView.setBackground(backgroundDrawable);
                }

                if ((localFlags & 0x1aL) != 0L) {
                    TextViewBindingAdapter.setText(this.labelView, titleText);
                }

                if ((localFlags & 0x1cL) != 0L) {
                    TextViewBindingAdapter.setText((TextView) this.rootView, subtitleText);
                }

                return;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending until executeBindings clears the flags, including the
        // data bit from setData and an observable bit from onChange.
        boolean result;
        synchronized (this) {
            result = (this.dirtyFlags != 0L);
            return result;
        }
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags, yet nothing pending is lost. The chosen bit (0x8
        // for variant 0, 0x10 otherwise) lies in every mask executeBindings tests, so the next
        // pass rereads every observable and also reattaches the click listener.
        long newFlag = 0L;

        switch (this.variant) {
            case 0:
                newFlag = 0x8L;
                break;

            case 1:
                newFlag = 0x10L;
                break;

            case 2:
                newFlag = 0x10L;
                break;

            case 3:
                newFlag = 0x10L;
                break;

            case 4:
                newFlag = 0x10L;
                break;

            default:
                newFlag = 0x10L;
                break;
        }

        synchronized (this) {
            this.dirtyFlags = newFlag;
        }

        this.requestRebind();
    }

    @Override
    public boolean onChange(int variableId, int eventId, Observable observable) {
        switch (this.variant) {
            case 0:
                if (variableId == 0) {
                    if (eventId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }
                if (variableId == 1) {
                    if (eventId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;

            // Variants 1 to 5 all have three observable slots, so they share this branch.
            default:
                if (variableId == 0) {
                    if (eventId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }
                if (variableId == 1) {
                    if (eventId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                    return true;
                }
                if (variableId == 2) {
                    if (eventId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                    return true;
                }
                return false;
        }
    }

    @Override
    public boolean setData(LifecycleOwner owner) {
        switch (this.variant) {
            case 0:
                this.data = (ChapterItem) owner;
                synchronized (this) {
                    // Variant 0 uses 0x4 as its data bit because its full-rebind bit is 0x8; the
                    // other variants shift both up one place to make room for their third
                    // observable.
                    this.dirtyFlags |= 0x4L;
                }
                this.notifyPropertyChanged();
                this.requestRebind();
                return true;

            case 1:
                this.data = (BookViewState) owner;
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                this.notifyPropertyChanged();
                this.requestRebind();
                return true;

            case 2:
                Intrinsics.checkNotNull(owner);
                return false;

            case 3:
                this.data = (QuestionSelectionItemViewModel) owner;
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                this.notifyPropertyChanged();
                this.requestRebind();
                return true;

            case 4:
                this.data = (QuestionTypeItemViewModel) owner;
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                this.notifyPropertyChanged();
                this.requestRebind();
                return true;

            default:
                this.data = (BookItemState) owner;
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                this.notifyPropertyChanged();
                this.requestRebind();
                return true;
        }
    }
}
