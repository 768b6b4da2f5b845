package app.http

import app.http.response.HttpResponse
import app.network.ContentLengthInfo
import app.network.Headers
import app.network.HttpStatusCode

/**
 * Equality still compares the whole status; equal statuses share a value, so equal responses still
 * hash alike.
 */
data class DefaultHttpResponse(
    val status: HttpStatusCode,
    val headers: Headers,
    val body: ContentLengthInfo,
) : HttpResponse {
    /**
     * Computed once at construction, e.g. value 200 with description "OK" gives "HTTP 200 OK".
     */
    override val description: String = "HTTP ${status.value} ${status.description}"

    // Only the numeric status value contributes to the hash, not the whole status object.
    override fun hashCode(): Int = (status.value.hashCode() * 31 + headers.hashCode()) * 31 + body.hashCode()
}
