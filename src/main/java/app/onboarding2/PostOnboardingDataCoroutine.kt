/*
 * Builds the onboarding request and posts it to learning/onboard, handing the answer to the
 * repository's onOnboardingResponse, whose success and error results the view model observes.
 */
package app.onboarding2

import android.provider.Settings
import app.plan.repository.LearningRepository
import com.mimevel.app.onboarding.data.remote.data.OnBoardingRequest
import app.data.remote.RemoteApi

suspend fun postOnboardingDataCoroutine(viewModel: OnboardingViewModel, uuid: String) {
    // The class falls back to "a-10" when module holds no value; the device's ANDROID_ID goes with
    // the UUID.
    val request = OnBoardingRequest((viewModel.module.value as String?) ?: "a-10", Settings.Secure.getString(viewModel.resourceProvider.context.contentResolver, Settings.Secure.ANDROID_ID), uuid)
    val repository = viewModel.onboardingInteractor.repository as LearningRepository
    RemoteApi.execute({ repository.onOnboardingResponse(it) }, request, "learning/onboard", "postOnBoardingData")
}
