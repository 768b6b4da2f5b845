/*
 * Stateless helpers for fragments and views: null-tolerant parsing and unboxing, and form
 * validators that return an error number or -1. They also build spans that style the first match
 * of a substring, draw initial-letter avatars loaded through Glide, format prices, load HTML into
 * a WebView, show dialogs and log Firebase Analytics events. Span helpers that take a
 * SpannableString return a new copy and leave the argument unchanged. The only shared state is the
 * fixed avatarColors palette, which loadAvatar reads. The members after setTextOrHide are
 * alternate names that forward to the earlier helpers.
 */
package app.callbacks

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.content.Context
import android.content.res.ColorStateList
import app.base.ui.BaseBottomSheetFragment
import app.base.ui.BaseDialogFragment
import app.base.ui.BaseFragment
import app.math.MathUtils
import app.profile2.ApiClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.core.utility.internalization.Country
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONObject

object TextHelper {

    /**
     * loadAvatar picks an entry by the initial's code modulo the array size. For "J" (code 74), 74
     * % 4 = 2, which selects the third colour.
     */
    val avatarColors = arrayOf("#5c9d2b", "#78b9fe", "#f76d6b", "#066f6f")

    /**
     * Only null and empty map to 0. Any other non-integer text, such as "1.5", still throws
     * NumberFormatException.
     */
    fun parseIntSafe(value: String?) = if (value.isNullOrEmpty()) 0 else value.toInt()

    fun parseDoubleSafe(value: String?) = try {
        if (value.isNullOrEmpty() || value == "null" || value == "," || value == ".") 0.0 else value.toDouble()
    } catch (e: Exception) {
        0.0
    }

    @JvmStatic
    fun unboxInt(value: Int?) = value ?: 0

    fun unboxDouble(value: Double?) = value ?: 0.0

    /**
     * Whitespace-only input counts as missing, so "  " returns default.
     */
    fun orDefault(value: String?, default: String): String {
        return if (value.isNullOrBlank()) default else value
    }

    /**
     * Branches are checked in order, so a subclass of several bases takes the first match.
     * Fragments outside these bases use their fragment-manager tag.
     */
    fun tagOf(fragment: Fragment): String {
        return when (fragment) {
            is BaseFragment<*, *, *> -> fragment.getScreenName()
            is BaseDialogFragment<*, *, *> -> fragment.getScreenName()
            is BaseBottomSheetFragment<*, *, *> -> fragment.getScreenTag()
            else -> fragment.tag ?: "NO_TAG_SPECIFIED"
        }
    }

    /**
     * Styles only the first occurrence. For "Pay now" and "now", indexOf gives 4 and the end is 7,
     * so characters 4 to 6 become coloured and bold. An absent subString returns the text without
     * spans.
     */
    fun highlightSubstring(color: Int, text: String, subString: String): SpannableString {
        val spannable = SpannableString(text)
        val startIndex = text.indexOf(subString)
        if (startIndex < 0) return spannable
        val endIndex = startIndex + subString.length

        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }


    /**
     * When a URL is given, the placeholder is the view's current drawable. If that is missing and
     * initials exist, a circle holding the first initial is drawn and set on the view at once.
     * Glide then loads the URL, circle-cropped when isRound; with no URL nothing is loaded.
     */
    @JvmStatic
    fun loadAvatar(view: ImageView, profileUrl: String?, userInitials: String?, isRound: Boolean) {
        var placeHolderImage = if (!TextUtils.isEmpty(profileUrl)) view.drawable else null
        // The initial is drawn when there is no URL, or when there is a URL but the view has no
        // drawable. With no initials, the view is left as it is until Glide runs.
        if (placeHolderImage == null && !TextUtils.isEmpty(userInitials)) {
            val resource = view.resources
            val context: Context = MimeVelApplication.appContext!!
            var userInitialText = ""
            if (!TextUtils.isEmpty(userInitials)) {
                val words = userInitials?.trim()
                // Splits on single spaces after trimming and keeps only the first letter of the
                // first word, so "john smith" gives "J".
                val  words2 = words?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                if (words2?.isNotEmpty() == true && !TextUtils.isEmpty(words2[0])) {
                    userInitialText += words2[0][0].toString().uppercase(Locale.getDefault())
                }
            }
            var sum = 0
            for (i in 0 until userInitialText.length) {
                // Each code is cut to a signed byte, so codes above 127 turn negative; 200 becomes
                // -56. The remainder can then be negative, which abs below corrects.
                sum += userInitialText[i].code.toByte().toInt()
            }
            val color = Color.parseColor(avatarColors[abs(sum %  avatarColors.size)])
            // This is a side length in pixels. The bitmap is square, and the corner radius of
            // size/2 makes a full circle whatever isRound is.
            val size = context.resources.getDimension(R.dimen.toolbar_icon_size).toInt()
            val resultBitmap : Bitmap  = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

            // Canvas for drawing
            val canvas = Canvas(resultBitmap)

            // Paint for drawing on the canvas
            val paint = Paint()

            // Rect for the bitmap bounds
            val src = Rect(0, 0, size, size)

            // RectF for destination (canvas bounds)
            val dst = RectF(src)

            // Get screen density
            val density = context.resources.displayMetrics.density

            // Set the background color (circle color)
            paint.setColor(color)

            // Set anti-aliasing for smooth edges
            paint.setAntiAlias(true)

            // Set the entire canvas background to transparent
            canvas.drawARGB(0, 0, 0, 0)

            // Set the paint style to fill
            paint.setStyle(Paint.Style.FILL)

            // Draw a rounded rectangle (circle) on the canvas
            canvas.drawRoundRect(dst, (size / 2).toFloat(), (size / 2).toFloat(), paint)


            val textPaint = Paint()
            textPaint.color = Color.WHITE
            textPaint.textSize = 20 * density
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.isAntiAlias = true

            var textWidth = textPaint.measureText(userInitialText)
            // Shrinks the text 5 pixels at a time until it fits the width. Empty text measures 0
            // and skips the loop.
            while (textWidth > size) {
                textPaint.textSize = textPaint.textSize - 5
                textWidth = textPaint.measureText(userInitialText)
            }

            val xPos = canvas.width / 2
            // Centres the text vertically. Ascent is negative, so with ascent -30 and descent 8
            // the baseline sits 11 pixels below the middle.
            val yPos = (canvas.height / 2 - (textPaint.descent() + textPaint.ascent()) / 2).toInt()
            canvas.drawText(userInitialText, xPos.toFloat(), yPos.toFloat(), textPaint)
            placeHolderImage = BitmapDrawable(resource, resultBitmap)
            placeHolderImage.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            view.setImageDrawable(placeHolderImage)
        }

        // The placeholder can be null here when the view had no drawable and no initials were
        // given.
        if (!TextUtils.isEmpty(profileUrl)) {
            if (isRound) {
                Glide.with(MimeVelApplication.appContext!!)
                    .load(profileUrl)
                    .placeholder(placeHolderImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(view)
            } else {
                Glide.with(MimeVelApplication.appContext!!)
                    .load(profileUrl)
                    .placeholder(placeHolderImage)
                    .into(view)
            }
        }
    }

    fun toSpannable(text: String): SpannableString {
        return SpannableString(text)
    }

    /**
     * -1 means no error, so an empty optional value passes. The value is not trimmed, so
     * surrounding spaces make the pattern fail.
     */
    fun validateEmail(value: String?, isRequired: Boolean): Int {
        val email = value.orEmpty()
        return when {
            email.isEmpty() && isRequired -> R.string.cta_required
            email.isEmpty() -> -1
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.invalid_email
            else -> -1
        }
    }

    /**
     * Branches are checked in order. Empty input gives a fixed error number. "+91" needs exactly
     * 10 characters not starting with 0; for it, a 10-character number starting with 9 skips that
     * branch and passes the length range. Other codes accept 6 to 12 characters, and length counts
     * characters, not digits.
     */
    fun validatePhone(value: String?, country: String?): Int {
        val phone = value?.trim().orEmpty()
        return when {
            phone.isEmpty() -> 2131951780
            country == "+91" && (phone.length != 10 || phone.startsWith("0")) -> R.string.invalid_phone
            phone.length in 6..12 -> -1
            else -> R.string.invalid_phone
        }
    }

    fun validateRequired(value: String?): Int {
        val text = value?.trim().orEmpty()
        // Input is trimmed, so whitespace only gets the fixed error number.
        return if (text.isEmpty()) 2131951785 else -1
    }

    /**
     * Does nothing when the fragment is detached, its activity is finishing, or its state is
     * saved. Committing the transaction after state is saved would throw IllegalStateException.
     */
    fun showDialogSafely(fragment: Fragment, tag: String, dialog: DialogFragment) {
        if (fragment.activity == null || fragment.requireActivity().isFinishing || !fragment.isAdded) {
            return // Do not show the dialog if the activity is not valid
        }

        if (fragment.isStateSaved) {
            return
        }
        val transaction = fragment.childFragmentManager.beginTransaction()
        // A dialog already shown under this tag is removed in the same transaction, so at most one
        // per tag stays in the child fragment manager.
        val prevFragment = fragment.childFragmentManager.findFragmentByTag(tag)

        if (prevFragment != null) {
            transaction.remove(prevFragment)
        }
        transaction.addToBackStack(null)

        // Show the dialog
        dialog.show(transaction, tag)
    }

    fun strikeThrough(spannable: SpannableString, subText: String): SpannableString {
        // The copy keeps the argument's spans, so the caller's string is not struck. Only the
        // first case-sensitive match is marked.
        val spannable = SpannableString(spannable)
        val startIndex = spannable.indexOf(subText, ignoreCase = false)
        if (startIndex < 0) return spannable
        val endIndex = startIndex + subText.length
        spannable.setSpan(
            StrikethroughSpan(),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun tintSubstring(spannable: SpannableString, subText: String, color: Int): SpannableString {
        // Searches the original but adds the span only to a copy. With no match, a plain copy is
        // returned, so the result is a new object in both paths.
        val startIndex = spannable.indexOf(subText, ignoreCase = false)
        if (startIndex < 0) return SpannableString(spannable)
        val endIndex = startIndex + subText.length
        val coloredSpannable = SpannableString(spannable)
        coloredSpannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return coloredSpannable
    }

    /**
     * The colour is fixed to white. Only the first case-sensitive match is coloured, and an absent
     * subText returns the string unspanned.
     */
    fun colorSubstring(string: String, subText: String): SpannableString {
        val spannableString = SpannableString(string)
        val startIndex = spannableString.indexOf(subText, ignoreCase = false)
        if (startIndex < 0) return spannableString
        val endIndex = startIndex + subText.length

        // Apply the color span
        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString // Return the modified SpannableString
    }

    /**
     * Null becomes 0, and the value is multiplied by 100, rounded with MathUtils.round and divided
     * by 100. "#.##" drops trailing zeros, so 12.50 prints "12.5", 3.0 prints "3" and null prints
     * "0". Separators follow a locale built from the default country's app language and ISO code,
     * so the decimal mark may be a comma.
     */
    fun formatPrice(price: Double?): String {
        val priceNonNull = TextHelper.unboxDouble(price)
        val price = MathUtils.round(priceNonNull * 100) / 100.0
        val getCountryByCountryISOCode = Country.getCountryByCountryISOCode(Country.getDefaultCountry().countryISOCode)
        val applocale = Locale(getCountryByCountryISOCode.applocale, getCountryByCountryISOCode.countryISOCode)
        val formatSymbols= DecimalFormatSymbols(applocale)
        val decimalFormat= DecimalFormat("#.##",formatSymbols)
        return decimalFormat.format(price)
    }

    fun setInputError(view: TextInputLayout, errorText: String?) {
        view.error = errorText
    }

    @JvmStatic
    fun setImageTint(imageView: ImageView, color: ColorStateList?) {
        imageView.imageTintList = color
    }


    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun loadHtml(webView: WebView, content: String?, base64Css: String?) {
        loadStyledHtml(webView, content, base64Css, "#FFFFFF")
    }

    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun loadStyledHtml(
        webView: WebView,
        content: String?,
        base64Css: String?,
        backgroundColor: String
    ) {
        // These settings are applied on every call, even when content is null and nothing is
        // loaded.
        with(webView.settings) {
            javaScriptEnabled = true
            allowFileAccess = true
            loadWithOverviewMode = true
            @Suppress("DEPRECATION")
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        if (content != null) {
            if (base64Css.isNullOrEmpty()) {
                webView.setBackgroundColor(Color.parseColor(backgroundColor))
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
            } else {
                // The CSS arrives Base64-encoded and is decoded as UTF-8. Malformed Base64 makes
                // decode throw IllegalArgumentException.
                val data = Base64.decode(base64Css, Base64.NO_WRAP)
                val css = String(data)
                val htmlContent = buildString {
                    append(" <html>")
                    append(" <head>")
                    append(" <style type='text/css'>${css}</style>")
                    append(" </head>")
                    append(" <body>")
                    append(" <h1>")
                    // Rewrites h2 to h6 tags into p, case-sensitively. Each level is replaced
                    // first as the plain and closing tags, then as "<hN" to cover attributes, so
                    // "<h3 class='x'>" becomes "<p class='x'>". Uppercase tags and h1 stay as they
                    // are.
                    append(
                        content.replace("<h2>", "<p>", ignoreCase = false)
                            .replace("</h2>", "</p>", ignoreCase = false)
                            .replace("<h2", "<p", ignoreCase = false)
                            .replace("<h3>", "<p>", ignoreCase = false)
                            .replace("</h3>", "</p>", ignoreCase = false)
                            .replace("<h3", "<p", ignoreCase = false)
                            .replace("<h4>", "<p>", ignoreCase = false)
                            .replace("</h4>", "</p>", ignoreCase = false)
                            .replace("<h4", "<p", ignoreCase = false)
                            .replace("<h5>", "<p>", ignoreCase = false)
                            .replace("</h5>", "</p>", ignoreCase = false)
                            .replace("<h5", "<p", ignoreCase = false)
                            .replace("<h6>", "<p>", ignoreCase = false)
                            .replace("</h6>", "</p>", ignoreCase = false)
                            .replace("<h6", "<p", ignoreCase = false)
                    )
                    append("</h1>")
                    append(" </body>")
                    append(" </html>")
                }
                webView.setBackgroundColor(Color.parseColor(backgroundColor))
                webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
            }
        }
    }

    @JvmStatic
    fun attachTouchListener(self: View, onTouchListener: ApiClient) {
        // These mutable float holders are created fresh on each call, so no two views share them.
        val downX = Ref.FloatRef()
        val downY = Ref.FloatRef()
        self.setOnTouchListener(SwipeTouchListener(downX, downY, onTouchListener))
    }

    /**
     * Logs to Logcat, then copies each JSON key into the bundle as a string, because getString
     * coerces numbers and booleans. A null object sends the event with an empty bundle.
     */
    fun logAnalyticsEvent(eventName: String, eventParameters: JSONObject?) {
        Log.d("AnalyticsHelper", "$eventName $eventParameters")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(MimeVelApplication.appContext!!)
        val bundle = Bundle()
        if (eventParameters != null) {
            eventParameters.keys().forEach { key ->
                bundle.putString(key, eventParameters.getString(key))
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    @JvmStatic
    fun setTextOrHide(view: TextView, text: String?) {
        // Null and empty both hide the view. Text is set in every branch, so a hidden view also
        // drops its old text.
        if(text == null)
        {
            view.text = text
            view.visibility = View.GONE
        }
        else if (text.isNotEmpty()) {
            view.text = text
            view.visibility = View.VISIBLE
        }
        else {
            view.text = text
            view.visibility = View.GONE
        }

    }

    // Callers use these names too; each is the helper above of the same meaning.
    fun setErrorText(view: TextView, text: String?) = setTextOrHide(view, text)

    /** The error text of a text input layout (shown under the field; null clears it). */
    fun setErrorText(view: TextInputLayout, text: String?) = setInputError(view, text)

    fun validateNotEmpty(value: String?): Int = validateRequired(value)

    fun orZero(value: Int?): Int = unboxInt(value)

    fun intOrZero(value: Int?): Int = unboxInt(value)

    fun doubleOrZero(value: Double?): Double = unboxDouble(value)

    fun formatDecimal(value: Double?): String = formatPrice(value)

    fun toStyledText(text: String): SpannableString = toSpannable(text)

    fun colorPart(spannable: SpannableString, subText: String, color: Int): SpannableString =
        tintSubstring(spannable, subText, color)

    fun colorSpan(spannable: SpannableString, subText: String, color: Int): SpannableString =
        tintSubstring(spannable, subText, color)

    fun numberOrZero(value: String?): Double = parseDoubleSafe(value)

    fun showDialog(fragment: Fragment, tag: String, dialog: DialogFragment) = showDialogSafely(fragment, tag, dialog)
}
