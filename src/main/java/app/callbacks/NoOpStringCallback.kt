package app.callbacks

import app.common.ApiCallback

/**
 * A no-op [ApiCallback] for call sites that need to satisfy a
 * `(String) -> Unit` argument but don't care about the result value.
 */
val NoOpStringCallback = ApiCallback { /* no-op */ }
