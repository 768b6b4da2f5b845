package app.callbacks

import android.content.Context
import android.view.View

/*
 * Top-level and extension forms of JsonUtils helpers, as the screens call them
 * (isNetworkAvailable(), date.formatDate(), message.showToast(), view.hideKeyboard(context)).
 */

fun isNetworkAvailable(): Boolean = JsonUtils.isNetworkAvailable()

fun String?.formatDate(): String = JsonUtils.formatDate(this)

@JvmName("showToastOf")
fun String?.showToast() = JsonUtils.showToast(this)

fun showToast(message: String?) = JsonUtils.showToast(message)

fun View.hideKeyboard(context: Context) = JsonUtils.hideKeyboard(this, context)
