/*
 * Abstract holder for the practice question number list: a LinearLayout container and a
 * RecyclerView, plus a PracticeTestViewModel slot that a concrete subclass fills through
 * setViewModel. The static inflate gets that concrete binding from the base class's
 * inflateInternal.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.practicetest2.PracticeTestViewModel;
import app.binding.BindingMapper;

public abstract class LinearListBinding extends BindingMapper {
   public static final int NO_ID;
   public final LinearLayout container;
   public final RecyclerView itemList;
   public PracticeTestViewModel viewModel;

   static {
      NO_ID = 0;
   }

   public LinearListBinding(Object bindingComponent, View root, LinearLayout container, RecyclerView itemList) {
      super(bindingComponent, root, 1);
      this.container = container;
      this.itemList = itemList;
   }

   public abstract void setViewModel(PracticeTestViewModel viewModel);

   /** Inflates fragment_practice_question_number_list (the mapper builds the concrete binding). */
   public static LinearListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
      // parent and attachToParent go to inflateInternal unchanged, and the last argument is null.
      return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_practice_question_number_list, parent, attachToParent, null);
   }
}
