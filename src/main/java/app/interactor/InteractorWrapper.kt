package app.interactor

import app.data.remote.ApiInterceptor

/**
 * The interactor the plan, coupon and bookmark screens hand their requests to (androidx.core.view.B_2
 * in the first commit): it wraps the repository or data source [b] built for one [kind] of screen;
 * callers cast [b] to the repository they need.
 */
class InteractorWrapper(val b: Any, val kind: Int) : ApiInterceptor
