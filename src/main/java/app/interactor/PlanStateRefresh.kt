package app.interactor

import app.callbacks.fetchWith

/*
 * The plan interactor's plan-state refresh, kept beside InteractorWrapper so that the class itself
 * stays free of the not-yet-built sign-in classes.
 */

/**
 * Refreshes which plans the signed-in user holds: re-reads the user's Cognito attributes, whose
 * "custom:plans" validities AuthAttributeConsumer stores and JsonUtils.resolvePlan reads. The plan
 * sheet calls it when it opens and after a purchase, the cart when it opens and the home screen
 * before it labels the two test series; each passes its own pair of keys and a force flag, which
 * this refresh does not need (it always reads the current attributes). Blocking callers run it on
 * Dispatchers.IO; the read itself is asynchronous.
 */
@Suppress("UNUSED_PARAMETER")
fun InteractorWrapper.p(first: String, second: String, force: Boolean) {
    fetchWith(null)
}
