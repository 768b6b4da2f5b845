/*
 * Base adapter that inflates each holder through BindingRegistry by view type and binds the result
 * of the subclass's getItem to it; items gives the count.
 */
package ui.list

import app.binding.BindingRegistry
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Any>()

    override final fun getItemCount() = items.size

    /**
     * The cast holds because onCreateViewHolder creates every holder as a BindingViewHolder.
     * executePendingBindings applies the variable at once.
     */
    override final fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindingViewHolder).binding.run {
            setVariable(getItem(position))
            executePendingBindings()
        }
    }

    override final fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BindingViewHolder(
            BindingRegistry.inflate(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
        )
    }

    abstract fun getItem(position: Int): LifecycleOwner
}
