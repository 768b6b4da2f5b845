package result

import com.mimevel.core.network.GenericErrorResponse

/**
 * Outcome of a fetch from the server or the database: the data, an error from the server or a
 * local check, or loading while the fetch runs.
 */
sealed class FetchResult<out T> {

    /** The fetch gave [data]. */
    class FetchSuccess<out T>(val data: T) : FetchResult<T>()

    /** The fetch failed; [error] holds the error code and message. */
    class ErrorResult(val error: GenericErrorResponse) : FetchResult<Nothing>()

    /** The fetch is still running. */
    class FetchLoading : FetchResult<Nothing>()
}
