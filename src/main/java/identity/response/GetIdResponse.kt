/*
 * Holds a nullable identity id, taken from the adapter's prefix.
 */
package identity.response

import app.net.ConscryptAdapter

data class GetIdResponse(val identityId: String?) {
    internal constructor(prefix: ConscryptAdapter): this(prefix.prefix)
}
