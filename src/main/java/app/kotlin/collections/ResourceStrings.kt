package app.kotlin.collections

import android.util.Base64
import app.database.migration.ResourceProvider
import com.mimevel.app.R

/**
 * The style sheet put above html, code and katex content before a WebView shows it
 * (TextHelper.loadHtml decodes it): res/raw/web_content_style.css, Base64 without line breaks.
 */
object ResourceStrings {

    fun htmlHeader(resourceProvider: ResourceProvider): String =
        Base64.encodeToString(
            resourceProvider.getRawString(R.raw.web_content_style).toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
}
