/*
 * Supplies a ViewStyle whose icon, title, message and tint are read from resources once at
 * construction and are not changed here. Each override returns the same observable on every call,
 * so a binding always observes one instance. visibility is backed by counter, which is public and
 * starts at 0, so callers change visibility by setting counter.
 */
package app.practicetest.ui

import androidx.core.content.ContextCompat
import app.database.migration.ResourceProvider
import app.observable.ObservableInt
import app.observable.ObservableString
import com.mimevel.app.R
import presentation.ViewStyle

class ItemStyleSet(
    private val resourceProvider: ResourceProvider,
): ViewStyle() {
    val counter: ObservableInt = ObservableInt(0)

    private val iconDrawable: ObservableString =
        ObservableString(resourceProvider.getDrawable(R.drawable.bar_chart_24px))

    private val titleText: ObservableString =
        ObservableString(resourceProvider.getString(R.string.lbl_afterattempted))

    private val subtitleText: ObservableString =
        ObservableString(resourceProvider.getString(R.string.msg_evaluation_time))

    private val tintColor: ObservableString =
        ObservableString(ContextCompat.getColorStateList(resourceProvider.context, R.color.default_theme_color))

    override val icon: ObservableString get() {
        return iconDrawable
    }

    override val visibility: ObservableInt get() {
        return counter
    }

    override val message: ObservableString get() {
        return subtitleText
    }

    override val title: ObservableString get() {
        return titleText
    }

    override val defaultColor: ObservableString get() {
        return tintColor
    }
}
