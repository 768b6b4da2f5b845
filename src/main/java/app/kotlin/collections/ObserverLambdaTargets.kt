package app.kotlin.collections

import app.error.ErrorType
import app.onboarding2.ErrorStateHolder

/** The report-issue screen's error handler, under the name ObserverLambda kind 2 reports a failed report through (= showError). */
internal fun ErrorStateHolder.onError(errorCode: ErrorType) = showError(errorCode)
