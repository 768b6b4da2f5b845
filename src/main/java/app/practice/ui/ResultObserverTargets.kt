package app.practice.ui

import app.onboarding.OnboardingFragment
import app.practice.fragment.PracticeTestReviewFragment
import app.practicetest.view2.PracticeTestFragment

/*
 * The adapters of the screens ResultObserver refills, under the names it reads them by: the
 * practice-test review and practice-test question lists, and the onboarding class list.
 */

internal fun PracticeTestReviewFragment.getAdapter() = mAdapter

internal fun PracticeTestFragment.getAdapter() = mAdapter

internal fun OnboardingFragment.getClassAdapter() = mClassAdapter
