/*
 * Runs one of several UI tasks on a target object, chosen by kind: putting an EditText cursor at
 * the end, routing a home screen's loaded page address to a screen, showing a resource message, or
 * opening the app's store page from the rating dialog. The target is cast to the type each kind
 * expects, so a mismatched pair throws ClassCastException. Kinds other than 0, 1, 11 and 12 do
 * nothing.
 */
package app.registration

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import presentation.ResourceViewModel as FeatureHandler
import app.navigation.FragmentNavigator as FragmentNavigation
import app.home.HomeFragment as HomeViewModelHolder
import app.plan.HomeViewModel
import rating.ui.RateAppDialogFragment
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import java.util.regex.Pattern

class SwitchRunnable(
    val target: Any,
    val kind: Int // selects the task that run() performs
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as EditText
                // Setting the selection at the text's length puts the cursor after the last
                // character.
                target.setSelection(target.text.toString().length)
            }
            1 -> {
                // routes the loaded page address to the matching screen
                val holder = target as HomeViewModelHolder
                val url = (holder.viewModel as HomeViewModel).url
                val uri = Uri.parse(url)
                // The checks run in order and the first match wins. The find() patterns match
                // their text anywhere in the address, while the two studylist patterns use
                // matches() against the whole address.
                if (Pattern.compile(".*studyapp.example/login").matcher(url).find()) {
                    // Login opens registration with BUNDLE_IS_LOGIN set to true, and signup below
                    // opens it with no arguments. If the holder has no navigator, nothing is
                    // shown.
                    val bundle = Bundle()
                    bundle.putBoolean("BUNDLE_IS_LOGIN", true)
                    val navigator = holder.navigator
                    if (navigator != null) {
                        val fragment = RegistrationFragment()
                        fragment.arguments = bundle
                        FragmentNavigation.showFragment(navigator, fragment, true, 4)
                    }
                } else if (Pattern.compile(".*studyapp.example/signup").matcher(url).find()) {
                    val navigator = holder.navigator
                    if (navigator != null) {
                        val fragment = RegistrationFragment()
                        fragment.arguments = null
                        FragmentNavigation.showFragment(navigator, fragment, true, 4)
                    }
                } else if (Pattern.compile(".*studyapp.example/rate").matcher(url).find()) {
                    val dialog = RateAppDialogFragment()
                    dialog.arguments = null
                    TextHelper.showDialogSafely(holder, "RateAppDialogFragment", dialog)
                } else if (Pattern.compile(".*studyapp.example/question").matcher(url).find() &&
                    uri.queryParameterNames.contains("studylist")
                ) {
                    // If the holder has no arguments, every put is skipped and openFragment
                    // receives null.
                    holder.arguments?.putString("FRAGMENT_TYPE", "STUDY_LIST")
                    holder.arguments?.putString("BUNDLE_STUDY_LIST_ID", uri.getQueryParameter("studylist"))
                    holder.arguments?.let { arguments ->
                        val segment = uri.pathSegments.getOrNull(1) ?: ""
                        val questionId = if (segment.contains("--", false)) {
                            uri.pathSegments[1].split("--")[1]
                        } else {
                            ""
                        }
                        arguments.putString("BUNDLE_QUESTION_ID", questionId)
                    }
                    holder.openFragment(holder.arguments)
                } else if (Pattern.compile(".*studyapp.example/practice").matcher(url).find()) {
                    holder.arguments?.putString("FRAGMENT_TYPE", "PRACTICE_TEST")
                    // For /practice/book1/web2 this stores book1 as the book id and web2 as the
                    // web id. With fewer than three segments, only the fragment type is set.
                    if (uri.pathSegments.size >= 3) {
                        holder.arguments?.putString("BUNDLE_TEST_BOOK_ID", uri.pathSegments[1])
                        holder.arguments?.putString("BUNDLE_TEST_WEB_ID", uri.pathSegments[2])
                    }
                    holder.openFragment(holder.arguments)
                } else if (Pattern.compile(".*studyapp.example/studylist(\\?.*)?$").matcher(url).matches()) {
                    holder.arguments?.putString("FRAGMENT_TYPE", "STUDY_LIST")
                    holder.openFragment(holder.arguments)
                } else if (Pattern.compile(".*studyapp.example/studylist/[a-zA-Z0-9-]+(\\?.*)?$").matcher(url).matches()) {
                    holder.arguments?.putString("FRAGMENT_TYPE", "STUDY_LIST")
                    // For /studylist/abc-1 this stores abc-1 as the study list id.
                    if (uri.pathSegments.size >= 2) {
                        holder.arguments?.putString("BUNDLE_STUDY_LIST_ID", uri.pathSegments[1])
                    }
                    holder.openFragment(holder.arguments)
                }
            }
            11 -> {
                val handler = target as FeatureHandler
                // Shows the string resource with this numeric id through JsonUtils.
                JsonUtils.showMessage(handler.resourceProvider.getString(2131952138))
            }
            12 -> {
                val dialog = target as RateAppDialogFragment
                // Starts the store intent only while the fragment is active, because
                // requireActivity throws when the fragment is not attached.
                if (JsonUtils.isFragmentActive(dialog)) {
                    val activity = dialog.requireActivity()
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    // Limits the VIEW intent to the store app package. If no activity can handle
                    // it, the exception is dropped.
                    intent.setPackage("com.android.vending")
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // Dismisses the dialog whether or not the store page opened.
                dialog.dismiss()
            }
        }
    }
}
