/*
 * Fills a discount screen's title and description from a saved Bundle. restoreState reads the
 * coupon code, the amount and a nudge flag, then sets the two observable strings from formatted
 * string resources.
 */
package app.discount

import com.mimevel.app.R
import android.os.Bundle
import app.interactor.InteractorWrapper
import app.database.migration.ResourceProvider
import com.mimevel.core.utility.internalization.NumberFormatUtility
import app.callbacks.orZero
import app.observable.ObservableString
import presentation.BaseViewModel

class DiscountViewModel(
    resourceProvider: ResourceProvider,
    planInteractor: InteractorWrapper
) : BaseViewModel(resourceProvider) {

    var couponCode = ""
    var isNudge = false
    var discountAmount = 0.0
    @JvmField
    val titleLiveData = ObservableString()
    @JvmField
    val descriptionLiveData = ObservableString()

    override fun restoreState(bundle: Bundle?) {
        // A null bundle or a missing key falls back to the defaults, so restoreState(null) still
        // sets both strings.
        couponCode = bundle?.getString("BUNDLE_CODE", "") ?: ""
        discountAmount = bundle?.getDouble("BUNDLE_DISCOUNT_AMOUNT", 0.0).orZero()
        isNudge = bundle?.getBoolean("BUNDLE_IS_NUDGE", false) ?: false

        // The title is set whatever the flag says, with couponCode formatted into the title
        // resource.
        titleLiveData.set(
            resourceProvider.getString(
                R.string.discount_title,
                couponCode
            )
        )

        // The flag only chooses which resource wraps the amount; both branches format
        // discountAmount through NumberFormatUtility.formatAmount in the same way.
        if (isNudge) {
            descriptionLiveData.set(
                resourceProvider.getString(
                    R.string.discount_description_for_nudge,
                    NumberFormatUtility.formatAmount(discountAmount)
                )
            )
        } else {
            descriptionLiveData.set(
                resourceProvider.getString(
                    R.string.discount_description_for_payment,
                    NumberFormatUtility.formatAmount(discountAmount)
                )
            )
        }
    }
}
