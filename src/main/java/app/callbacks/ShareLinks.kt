package app.callbacks

import android.net.Uri
import app.common.ApiCallback
import app.practicetest.cache.PracticeTestEntity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.mimevel.app.question.data.remote.model.WebDetails

/*
 * The share links of the app's content: the content's web address, the one the app's deep-link
 * routing opens (SwitchRunnable kind 1 for studyapp.example/practice, NorroNiaFragment for
 * studysite.example/question), shortened as a Firebase Dynamic Link under link.studyapp.example.
 * MultiCallback kind 0 hands the short link to the callback, or the long address when shortening
 * fails.
 */

private const val LINK_DOMAIN = "https://link.studyapp.example"

private fun shareLink(link: String, title: String?, description: String?, callback: (String?) -> Any?) {
    val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
        .setLink(Uri.parse(link))
        .setDomainUriPrefix(LINK_DOMAIN)
        .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
    // The preview shown where the link is posted, when the content has one.
    if (title != null || description != null) {
        builder.setSocialMetaTagParameters(
            DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(title ?: "")
                .setDescription(description ?: "")
                .build()
        )
    }
    builder.buildShortDynamicLink().addOnCompleteListener(MultiCallback(0, ApiCallback { callback(it) }, link))
}

/**
 * The share link of a practice test: /practice/<its practice book>/<its slug>; the link's test is
 * read back by its slug (FetchAlmeLinCoroutine, PracticeTestBySlugQuery).
 */
fun submitTest(practiceTest: PracticeTestEntity, callback: (String?) -> Any?) =
    shareLink(
        "https://studyapp.example/practice/${practiceTest.almeLinId}/${practiceTest.slug}",
        practiceTest.name,
        practiceTest.description,
        callback,
    )

/** The same practice-test share link, under the name the review screen calls it by. */
fun JsonUtils.createShareLink(practiceTest: PracticeTestEntity, callback: (String?) -> Any?) =
    submitTest(practiceTest, callback)

/**
 * The share link of a question: /question/<slug>--<question id>, with the keybook, module and
 * study list it was found in as query parameters when they are known. A study list's question is
 * a studyapp.example link, the one the home screen's routing (SwitchRunnable kind 1) opens in the
 * study-list tab; the study tab's routing (NorroNiaFragment) opens no question of a study list.
 */
fun JsonUtils.shareQuestion(
    questionId: String,
    slug: String,
    webDetails: WebDetails?,
    keybookId: String,
    moduleId: String,
    studyListId: String,
    callback: (String?) -> Any?,
) {
    val site = if (studyListId.isNotEmpty()) "studyapp.example" else "studysite.example"
    val link = Uri.parse("https://$site/question/$slug--$questionId").buildUpon()
    if (keybookId.isNotEmpty()) link.appendQueryParameter("keybook", keybookId)
    if (moduleId.isNotEmpty()) link.appendQueryParameter("module", moduleId)
    if (studyListId.isNotEmpty()) link.appendQueryParameter("studylist", studyListId)
    shareLink(link.build().toString(), webDetails?.title, webDetails?.description, callback)
}
