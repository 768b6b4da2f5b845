package almelin

import android.graphics.drawable.Drawable
import app.database.migration.ResourceProvider
import com.mimevel.app.R

/**
 * The cover picture of a book card, picked from the subject its name mentions (the same subject
 * pictures the trending rows use); a name that mentions none gets the computer picture.
 */
object BookImages {

    fun resolve(resourceProvider: ResourceProvider, name: String?): Drawable? {
        val text = name.orEmpty().lowercase()
        val drawable = when {
            "computer" in text -> R.drawable.ic_computer_science
            "math" in text -> R.drawable.ic_maths
            "geograph" in text -> R.drawable.ic_geo
            "biolog" in text -> R.drawable.ic_biology
            "physic" in text -> R.drawable.ic_physics
            "chemi" in text -> R.drawable.ic_chemistry
            "histor" in text -> R.drawable.ic_history
            else -> R.drawable.ic_computer
        }
        return resourceProvider.getDrawable(drawable)
    }
}
