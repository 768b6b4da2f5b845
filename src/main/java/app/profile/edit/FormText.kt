package app.profile.edit

import app.callbacks.TextHelper
import app.profile.ProfileOutcomeHandler
import result.FetchResult

// The edit-profile form's observable values arrive untyped (app.observable.ObservableString holds
// any value): the text checks the form runs on them, by each value's text.

internal fun Any.isNotEmpty(): Boolean = toString().length != 0

internal fun TextHelper.validateNotEmpty(value: Any?): Int = validateNotEmpty(value?.toString())

internal fun TextHelper.validateEmail(value: Any?, isRequired: Boolean): Int =
    validateEmail(value?.toString(), isRequired)

/** The outcome of a profile request (the repository answers untyped; it is always a FetchResult). */
internal fun ProfileOutcomeHandler.showOutcome(outcome: Any?) = showOutcome(outcome as FetchResult<*>)
