/*
 * Immutable response pairing credentials with an identity id; the internal constructor casts the
 * holder's fields, so values of another type throw ClassCastException.
 */
package identity.response

import interactor.MoreInteractorHolder

data class GetCredentialsForIdentityResponse(val credentials: Credentials?, val identityId: String?) {
    internal constructor(holder: MoreInteractorHolder) : this(holder.credentials as Credentials?, holder.identityId as String?)

    override fun toString(): String =
        "GetCredentialsForIdentityResponse(" + "credentials=" + credentials + "," + "identityId=" + identityId + ")"
}
