package app.images

import android.graphics.drawable.Drawable
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import java.util.Locale

/**
 * The cover icon of a practice book, picked from its name: the icon of the subject the name
 * mentions (the same subject icons the trending list shows), or the practice-test icon when it
 * names none. For example "Maths Practice Papers" gets the maths icon.
 */
object BookImages {
    fun resolve(resourceProvider: ResourceProvider, name: String?): Drawable? {
        val key = name.orEmpty().lowercase(Locale.ROOT)
        val icon = when {
            "math" in key -> R.drawable.ic_maths
            "physics" in key -> R.drawable.ic_physics
            "chemistry" in key -> R.drawable.ic_chemistry
            "biology" in key -> R.drawable.ic_biology
            "geography" in key -> R.drawable.ic_geo
            "history" in key -> R.drawable.ic_history
            "computer" in key -> R.drawable.ic_computer_science
            else -> R.drawable.ic_practice_test
        }
        return resourceProvider.getDrawable(icon)
    }
}
