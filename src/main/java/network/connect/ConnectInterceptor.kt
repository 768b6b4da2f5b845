/*
 * Turns a live call into a connected exchange and passes it down the chain. After checking under
 * the call's lock that the call is neither released nor already past this step, it gets a
 * connection from the call's handle. It then wraps that connection in an HTTP/2 exchange when a
 * stream exists, and otherwise in an HTTP/1 exchange. The resulting Exchange is stored on the call
 * before a copy of the chain carrying it proceeds with the request.
 */
package network.connect

import network.http.RealChain
import network.http1.Http1Exchange
import network.http2.Http2Exchange
import network.intercept.Chain
import network.intercept.Interceptor
import network.intercept.RequestChain
import java.io.IOException
import java.util.concurrent.TimeUnit

object ConnectInterceptor : Interceptor {
    override fun intercept(chain: Chain): RequestChain {
        // Throws ClassCastException for any chain that is not a RealChain.
        chain as RealChain
        val call = chain.call
        // These flags are read under the same lock that sets them below, so a second pass on the
        // same call fails these checks.
        synchronized(call) {
            check(!call.released) { "released" }
            check(!call.requestDone)
            check(!call.responseDone)
        }

        // A null handle throws NullPointerException here.
        val handle = call.handle!!
        val client = call.client

        val connection = handle.findConnection()

        // The connection must already hold a socket, a source and a sink, even on the HTTP/2 path,
        // or these non-null assertions throw.
        val socket = connection.socket!!
        val source = connection.source!!
        val sink = connection.sink!!
        val h2Stream = connection.http2Stream
        val exchange = if (h2Stream != null) {
            Http2Exchange(client, connection, chain, h2Stream)
        } else {
            // Only the HTTP/1 path applies chain.readTimeout here, in milliseconds, to the socket
            // and to both stream timeouts.
            socket.soTimeout = chain.readTimeout
            source.timeout().timeout(chain.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            sink.timeout().timeout(chain.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            Http1Exchange(client, connection, source, sink)
        }

        val connectChain = Exchange(
            call,
            call.callTimeout,
            handle,
            exchange
        )

        // Both call fields point to the same Exchange instance.
        call.interceptorExchange = connectChain
        call.currentExchange = connectChain

        synchronized(call) {
            call.responseDone = true
            call.requestDone = true
        }

        // Cancellation is checked only after the exchange is attached and the flags are set.
        if (call.canceled) throw IOException("Canceled")
        // The copy keeps the chain's other fields and swaps in the new exchange for downstream
        // interceptors.
        return chain.copy(
            exchange = connectChain
        ).proceed(chain.request)
    }
}
