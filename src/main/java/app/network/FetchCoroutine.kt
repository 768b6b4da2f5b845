package app.network

import client.ClientHolder
import request.RequestHeaders
import app.store.RegionStore
import transport.Transport

/**
 * Executes the request for [url] with [headers] on the client's transport.
 */
class FetchCoroutine(val client : ClientHolder, val url: RegionStore, val headers: RequestHeaders) {
    suspend fun run(): Any? {
        // client.transport must be a Transport, or the cast throws ClassCastException.
        val result = (client.transport as Transport).execute(url, headers)
        return result
    }
}
