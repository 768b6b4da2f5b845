package app.plan.cart

import kotlin.math.roundToInt
import android.graphics.drawable.Drawable
import android.text.SpannableString
import app.observable.ObservableBoolean
import app.observable.TypedObservable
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
    @JvmField
    val onNavigate: ((PlanEntity) -> Unit)?,
) {

    /**
     * Null until bind runs. It is then the plan that updateGradeSelection compares against.
     */
    @JvmField
    var cartItem: PlanEntity? = null

    @JvmField
    val selected = ObservableBoolean()
    @JvmField
    val detailsVisible = ObservableBoolean()

    @JvmField
    val icon = TypedObservable(resources.getDrawable(R.drawable.ic_placeholder))
    @JvmField
    val title = TypedObservable<String>()
    @JvmField
    val subtitle = TypedObservable<String>()
    val savings = TypedObservable<String>()
    val priceText = TypedObservable<SpannableString>()
    val discountText = TypedObservable<String>()

    val checkedState = ObservableBoolean()
    val matchesGrade = ObservableBoolean()
    val isChecked = ObservableBoolean()

    // The names the plan card's binding (CardItemBinding) reads for the fields above.
    @JvmField
    val visible = detailsVisible
    /** The full price, struck through. */
    @JvmField
    val action = priceText
    /** The price after the plan discount. */
    @JvmField
    val value = savings
    /** The badge: the row's plan is the chosen type where the list does not mark selection (the cart). */
    @JvmField
    val badgeVisible = checkedState
    /** The check shows on a selected row only while its plan is the chosen type. */
    @JvmField
    val selectable = matchesGrade
    /** Set on the comparison sheet (selection marked): the row takes the larger bottom padding. */
    @JvmField
    val extraPadding = isChecked
    /** The row's background drawable; nothing sets one yet, so the row draws none. */
    @JvmField
    val background = TypedObservable<Drawable>()

    fun bind(item: PlanEntity) {
        cartItem = item
        detailsVisible.set(true)

        // Only types 0 and 1 set selected, title and subtitle. Any other type keeps the values
        // from an earlier bind.
        val type = item.type.toIntSafe()
        when (type) {
            0 -> {
                selected.set(false)
                title.set(resources.getString(R.string.subscription))
                subtitle.set(resources.getString(R.string.subscription_details))
            }
            1 -> {
                selected.set(true)
                title.set(resources.getString(R.string.trial))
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
        discountText.set("(${discountPercent.roundToInt()}% ${resources.getString(R.string.off)})")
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
