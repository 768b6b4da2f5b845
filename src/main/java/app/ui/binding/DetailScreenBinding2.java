package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.question.viewmodel.McqQuestionItemViewModel;
import app.binding.BindingMapper;

/**
 * Abstract holder for a detail screen's views: a back ImageButton, a RecyclerView, seven TextViews
 * and a FrameLayout, all final and filled once by the constructor, plus a McqQuestionItemViewModel
 * slot. Unlike the other abstract bindings here, it declares no NO_ID constant, no setter and no
 * inflate method.
 */
public abstract class DetailScreenBinding2 extends BindingMapper {
   public final ImageButton backButton;
   public final RecyclerView itemList;
   public final TextView headerText;
   public final TextView footerText;
   public final TextView summaryText;
   public final TextView amountText;
   public final TextView statusText;
   public final TextView detailText;
   public final TextView noteText;
   public final FrameLayout container;
   /**
    * A plain public field; assigning it directly sets no dirty flag in this class.
    */
   public McqQuestionItemViewModel detailState;

   public DetailScreenBinding2(Object bindingComponent, View root, ImageButton backButton, RecyclerView itemList, TextView headerText, TextView footerText, TextView summaryText, TextView amountText, TextView statusText, TextView detailText, TextView noteText, FrameLayout container) {
      super(bindingComponent, root, 10);
      this.backButton = backButton;
      this.itemList = itemList;
      this.headerText = headerText;
      this.footerText = footerText;
      this.summaryText = summaryText;
      this.amountText = amountText;
      this.statusText = statusText;
      this.detailText = detailText;
      this.noteText = noteText;
      this.container = container;
   }
}
