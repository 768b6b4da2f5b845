package app.database.migration

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Reads the app's resources (texts, drawables, dimensions, raw files, colours) through an Android
 * Context, so view models can build their texts without holding a view.
 */
class ResourceProvider(@JvmField val context: Context) {

    /** The string resource, formatted with args when any are given. */
    fun getString(id: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

    fun getText(id: Int): CharSequence = context.getText(id)

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getDimension(id: Int): Float = context.resources.getDimension(id)

    fun getDimensionPixelSize(id: Int): Int = context.resources.getDimensionPixelSize(id)

    /** The whole text of a raw resource file, read as UTF-8. */
    fun getRawString(id: Int): String =
        context.resources.openRawResource(id).bufferedReader(Charsets.UTF_8).use { it.readText() }

    /** The resource id as the int that image bindings take (they load the drawable themselves). */
    fun getIntRes(id: Int): Int = id

    /** The string resource id as a format, filled with args (e.g. "%s is required"). */
    fun formatString(id: Int, vararg args: Any?): String = context.getString(id, *args)

    fun getFormattedString(id: Int, vararg args: Any?): String = context.getString(id, *args)

    companion object {

        @JvmStatic
        fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
    }
}
