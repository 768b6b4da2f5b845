package ui.list

import app.binding.BindingMapper
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the binding ItemAdapter inflated for one row.
 */
class BindingViewHolder(val binding: BindingMapper) : RecyclerView.ViewHolder(binding.root)
