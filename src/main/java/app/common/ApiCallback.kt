package app.common

/**
 * A one-result callback of the auth and link helpers: it receives the string result (an ID token,
 * an identity id, a short link), or null when there is none.
 */
fun interface ApiCallback {
    operator fun invoke(value: String?)
}
