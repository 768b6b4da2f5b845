/*
 * Abstract base holding a RecyclerView, a Toolbar and the bound AlmeLinListViewModel. Subclasses
 * such as ListScreenBinding2 implement setState to store the model and mark it dirty, and getState
 * reads it back.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingMapper;
import app.compare.AlmeLinListViewModel;

public abstract class RecyclerToolbarBinding extends BindingMapper {
   public static final int NO_ID;
   public final RecyclerView recyclerView;
   public final Toolbar toolbar;
   public AlmeLinListViewModel model;

   static {
      NO_ID = 0;
   }

   public RecyclerToolbarBinding(Object bindingComponent, View root, RecyclerView recyclerView, Toolbar toolbar) {
      super(bindingComponent, root, 2);
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
   }

   public abstract void setState(AlmeLinListViewModel model);

   /** The bound list view model (AlmeLinListFragment sets it as {@code state}). */
   public AlmeLinListViewModel getState() {
      // Returns null until a subclass's setState has stored a model.
      return model;
   }
}
