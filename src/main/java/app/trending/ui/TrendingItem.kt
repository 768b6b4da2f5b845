/*
 * Row model for one trending entry: construction copies the entity's title and subtitle into
 * observable strings and picks an icon from the subject JSON held on the entity. All three values
 * are set once in init and are not refreshed if the entity later changes; onItemClick is only
 * stored here.
 */
package app.trending.ui

import trending.TrendingEntity
import com.mimevel.app.R
import com.mimevel.app.trending.data.remote.model.Subject
import com.google.gson.reflect.TypeToken
import app.callbacks.JsonUtils
import ui.list.LifecycleOwner
import app.observable.ObservableString
import app.database.migration.ResourceProvider

class TrendingItem(
    resourceProvider: ResourceProvider,
    val trendingEntity: TrendingEntity,
    val onItemClick: (TrendingEntity) -> Unit) : LifecycleOwner {

    val title = ObservableString()
    val subtitle = ObservableString()
    /**
     * Starts as the computer icon, which stays when the subject JSON is blank.
     */
    val icon = ObservableString(resourceProvider.getDrawable(R.drawable.ic_computer))

    init {
        // Gson parses into the Subject type captured by this token; malformed JSON makes it throw,
        // so the item is never built.
        val type = object : TypeToken<Subject>() {}.type
        // Blank JSON skips parsing entirely and leaves the initial icon (subject holds the subject as JSON).
        if (!trendingEntity.subject.isBlank()) {
            val subject = JsonUtils.getGson().fromJson<Any>(
                    trendingEntity.subject, type) as Subject
            // Matching is exact and case-sensitive, so "Maths" or any unlisted value falls to else
            // and gets the computer-science icon; any parsed subject therefore replaces the
            // starting icon.
            when (subject.icon) {
                "computer", "Computer Applications" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_computer_science))
                "maths" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_maths))
                "geography" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_geo))
                "biology" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_biology))
                "physics" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_physics))
                "chemistry" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_chemistry))
                "history" -> icon.set(resourceProvider.getDrawable(R.drawable.ic_history))
                else -> icon.set(resourceProvider.getDrawable(R.drawable.ic_computer_science))
            }
        }

        // Title and subtitle are set whether or not the subject JSON was blank.
        title.set(trendingEntity.title)
        subtitle.set(trendingEntity.subTitle)
    }
}
