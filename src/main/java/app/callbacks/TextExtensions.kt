/*
 * Java callers reach these helpers as static methods of NumberUtils; each forwards to TextHelper,
 * except toSpanned, which wraps JsonUtils.fromHtml's result in a SpannableString.
 */
@file:JvmName("NumberUtils")

package app.callbacks

import android.text.SpannableString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/*
 * Extension and top-level forms of the helpers in TextHelper, as the screens call them
 * ("12".toIntSafe(), text.toSpannable().strikeThrough(part), fragment.showDialogSafely(tag, dialog)).
 */

fun String.toSpannable(): SpannableString = TextHelper.toSpannable(this)

/** The text with its HTML tags applied, as a spannable for further spans. */
fun String.toSpanned(): SpannableString = SpannableString(JsonUtils.fromHtml(this))

fun SpannableString.strikeThrough(subText: String): SpannableString = TextHelper.strikeThrough(this, subText)

fun SpannableString.colorSpan(subText: String, color: Int): SpannableString =
    TextHelper.tintSubstring(this, subText, color)

/**
 * The JVM name keeps this from clashing with the colorSpan extension above, which compiles to the
 * same static signature (SpannableString, String, int).
 */
@JvmName("colorSpanOf")
fun colorSpan(span: SpannableString, textToSpan: String, color: Int): SpannableString =
    TextHelper.tintSubstring(span, textToSpan, color)

fun Int?.orZero(): Int = TextHelper.unboxInt(this)

fun Double?.orZero(): Double = TextHelper.unboxDouble(this)

/**
 * parseIntSafe, toIntSafe and toIntValue all call TextHelper.parseIntSafe, so they give the same
 * result for the same text.
 */
fun String?.parseIntSafe(): Int = TextHelper.parseIntSafe(this)

fun String?.toIntSafe(): Int = TextHelper.parseIntSafe(this)

fun String?.toIntValue(): Int = TextHelper.parseIntSafe(this)

fun String?.parseDoubleSafe(): Double = TextHelper.parseDoubleSafe(this)

fun String?.toDoubleD(): Double = TextHelper.parseDoubleSafe(this)

/**
 * Shares its name with the String? form; the different receiver types keep their JVM signatures
 * apart.
 */
fun Double?.toDoubleD(): Double = TextHelper.unboxDouble(this)

fun Double?.formatPrice(): String = TextHelper.formatPrice(this)

fun Fragment.showDialogSafely(name: String, dialogFragment: DialogFragment) =
    TextHelper.showDialogSafely(this, name, dialogFragment)

/**
 * Renamed for the JVM, as colorSpanOf is, since the extension form compiles to the same (Fragment,
 * String, DialogFragment) signature.
 */
@JvmName("showDialogSafelyOf")
fun showDialogSafely(fragment: Fragment, name: String, dialogFragment: DialogFragment) =
    TextHelper.showDialogSafely(fragment, name, dialogFragment)

val Fragment.tagName: String
    get() = TextHelper.tagOf(this)
