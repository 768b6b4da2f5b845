package app.plan.cart

import a2.e
import android.graphics.drawable.Drawable
import android.text.SpannableString
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.mimevel.app.R
import com.mimevel.core.utility.internalization.NumberFormatUtility
import app.plan.entity.PlanEntity
import app.database.migration.ResourceProvider
import app.callbacks.strikeThrough
import app.callbacks.toIntSafe
import app.callbacks.toSpannable

/**
 * Row model for one plan in the cart. bind fills the display fields, and updateGradeSelection sets
 * the icon and check flags.
 */
class CartItemViewModel(
    val resources: ResourceProvider,
    val onNavigate: ((PlanEntity) -> Unit)?,
) {

    /**
     * Null until bind runs. It is then the plan that updateGradeSelection compares against.
     */
    var cartItem: PlanEntity? = null

    val selected = ObservableBoolean()
    val detailsVisible = ObservableBoolean()

    val icon = ObservableField(resources.getDrawable(R.drawable.ic_placeholder))
    val title = ObservableField<Drawable>()
    val subtitle = ObservableField<String>()
    val savings = ObservableField<String>()
    val priceText = ObservableField<SpannableString>()
    val discountText = ObservableField<String>()

    val checkedState = ObservableBoolean()
    val matchesGrade = ObservableBoolean()
    val isChecked = ObservableBoolean()

    fun bind(item: PlanEntity) {
        cartItem = item
        detailsVisible.set(true)

        // Only types 0 and 1 set selected, title and subtitle. Any other type keeps the values
        // from an earlier bind.
        val type = item.type.toIntSafe()
        when (type) {
            0 -> {
                selected.set(false)
                title.set(resources.getDrawable(R.string.subscription))
                subtitle.set(resources.getString(R.string.subscription_details))
            }
            1 -> {
                selected.set(true)
                title.set(resources.getDrawable(R.string.trial))
                subtitle.set(resources.getString(R.string.trial_selected_details))
            }
        }

        val originalPrice = NumberFormatUtility.formatAmount(item.price)
        // The full price is shown struck through, next to savings and discountText.
        priceText.set(originalPrice.toSpannable().strikeThrough(originalPrice))

        // Example: with price 500 and discount 100, savings shows 400 after formatting.
        val discountAmount = item.price - item.discount
        savings.set(NumberFormatUtility.formatAmount(discountAmount))

        val discountPercent = (item.discount / item.price * 100)
        discountText.set("(${discountPercent.e()}% ${resources.getString(R.string.off)})")
    }

    fun updateGradeSelection(gradeId: Int, isSelected: Boolean) {
        val itemType = cartItem?.type.toIntSafe()
        val isMatch = itemType == gradeId
        matchesGrade.set(isMatch)
        isChecked.set(isSelected)
        // True only when the plan's type equals gradeId and the row is not selected.
        checkedState.set(isMatch && !isSelected)

        // A matching type picks that grade's selected or unselected icon, and a mismatch picks the
        // placeholder. Grade ids other than 0 and 1 leave the icon as it was.
        when (gradeId) {
            0 -> {
                if (isMatch) {
                    if (isSelected) icon.set(resources.getDrawable(R.drawable.ic_subscribe_selected))
                    else icon.set(resources.getDrawable(R.drawable.ic_subscribe_unselected))
                } else icon.set(resources.getDrawable(R.drawable.ic_placeholder))
            }
            1 -> {
                if (isMatch) {
                    if (isSelected) icon.set(resources.getDrawable(R.drawable.ic_trial_selected))
                    else icon.set(resources.getDrawable(R.drawable.ic_try_free_unselected))
                } else icon.set(resources.getDrawable(R.drawable.ic_placeholder))
            }
        }
    }
}
