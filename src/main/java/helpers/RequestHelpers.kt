/*
 * Helpers for building and converting HTTP requests, mapping challenge names, wrapping suspend
 * lambdas as continuations and editing attribute maps, all static members of HeaderAction's
 * companion. encodeProtocols depends on protocolNames, so HTTP_1_0 never reaches its output. The
 * attribute helpers build on one another: putAll reads through getRequired, and
 * setIfNotNullIfAbsent goes through setIfAbsent. toBuilder rebuilds a mutable request field by
 * field into a new HttpRequestBuilder. An immutable request only hands back its stored builder if
 * it is marked convertible.
 */
package helpers

import androidx.core.view.j0_2
import aws.smithy.kotlin.runtime.collections.AttributeKey
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.collections.AttributesImpl
import aws.smithy.kotlin.runtime.collections.EmptyAttributes
import aws.smithy.kotlin.runtime.collections.MutableAttributes
import buffer.ByteWriter
import config.EnvironmentKeys
import continuations.InterceptedContinuation
import continuations.SuspendLambdaBase
import app.coroutines.context.Continuation2
import app.coroutines.context.EmptyContext
import environment.PlatformEnvironProvider
import app.network.ContentLengthInfo
import app.network.Headers
import http.HttpAttributes
import http.HttpMethod
import intrinsics.ContextualLambdaWrapper
import intrinsics.SuspendLambdaWrapper
import model.AdminNoSrpAuth
import model.ChallengeName
import model.CustomChallenge
import model.DevicePasswordVerifier
import model.DeviceSrpAuth
import model.EmailOtp
import model.MfaSetup
import model.NewPasswordRequired
import model.PasswordVerifier
import model.SelectMfaType
import model.SmsMfa
import model.SoftwareTokenMfa
import model.UnknownChallenge
import net.Url
import platform.PlatformVersions
import protocol.HttpProtocol
import request.HttpRequest
import request.HttpRequestBuilder
import request.ImmutableHttpRequest
import request.MutableHttpRequest
import sdk.Dependencies
import settings.EnvironmentLookup

/**
 * Subclasses only have to supply getPriority; the two inherited callbacks are empty overrides.
 */
public abstract class HeaderAction : j0_2 {
    override fun a() {}

    override fun onAnimationCancel() {}

    public abstract fun getPriority(): Int

    public companion object {
        @JvmStatic
        public fun createRequest(
            method: HttpMethod,
            url: Url,
            headers: Headers,
            body: ContentLengthInfo,
            attributes: HttpAttributes,
        ): MutableHttpRequest = MutableHttpRequest(method, url, headers, body, attributes)

        /**
         * HTTP_1_0 is dropped and the others keep their order as toString text. A list holding
         * only HTTP_1_0 gives an empty list.
         */
        @JvmStatic
        public fun protocolNames(protocols: List<HttpProtocol>): ArrayList<String> =
            protocols
                .filter { it != HttpProtocol.HTTP_1_0 }
                .mapTo(ArrayList()) { it.toString() }

        /**
         * Writes each supported protocol name as its length followed by the name itself.
         */
        @JvmStatic
        public fun encodeProtocols(protocols: List<HttpProtocol>): ByteArray {
            // Each name is written with its length in front, so a reader can split the names
            // without separators. With no names left after filtering, nothing is written.
            val writer = ByteWriter()
            protocolNames(protocols).forEach { protocol ->
                writer.writeLength(protocol.length)
                writer.writeString(protocol)
            }
            // Reading back exactly the writer's current size returns every byte written by the
            // loop above.
            return writer.readByteArray(writer.size)
        }

        @JvmStatic
        public fun ((Any?, Continuation2<Any?>) -> Any?).createContinuation(
            receiver: Any?,
            completion: Continuation2<Any?>,
        ): Continuation2<Any?> =
            if (this is SuspendLambdaBase) {
                // A lambda that is already a SuspendLambdaBase builds its own continuation, so no
                // wrapper is added.
                create(receiver, completion)
            } else {
                val context = completion.context
                // Only a non-empty context needs to be carried by the wrapper
                if (context === EmptyContext) {
                    SuspendLambdaWrapper(this, receiver, completion)
                } else {
                    ContextualLambdaWrapper(completion, context, this, receiver)
                }
            }

        @JvmStatic
        public fun resolveUserAgent(platformEnvironProvider: PlatformEnvironProvider): String {
            // A value found under EXECUTION_ENV is returned as is. Only when the lookup yields
            // null is the fallback string built from the formatted client version.
            return (EnvironmentLookup.lookup(EnvironmentKeys.EXECUTION_ENV, platformEnvironProvider) as String?)
                ?: "aws-sdk-kotlin-${PlatformVersions.format(Dependencies.clientVersion())}"
        }

        /**
         * Matching is exact and case-sensitive. "sms_mfa" misses "SMS_MFA" and becomes
         * UnknownChallenge("sms_mfa"), so the raw text is kept instead of being lost.
         */
        @JvmStatic
        public fun toChallengeName(value: String): ChallengeName = when (value) {
            "PASSWORD_VERIFIER" -> PasswordVerifier
            "SMS_MFA" -> SmsMfa
            "SOFTWARE_TOKEN_MFA" -> SoftwareTokenMfa
            "DEVICE_SRP_AUTH" -> DeviceSrpAuth
            "NEW_PASSWORD_REQUIRED" -> NewPasswordRequired
            "MFA_SETUP" -> MfaSetup
            "EMAIL_OTP" -> EmailOtp
            "CUSTOM_CHALLENGE" -> CustomChallenge
            "SELECT_MFA_TYPE" -> SelectMfaType
            "ADMIN_NO_SRP_AUTH" -> AdminNoSrpAuth
            "DEVICE_PASSWORD_VERIFIER" -> DevicePasswordVerifier
            else -> UnknownChallenge(value)
        }

        /**
         * An absent key throws IllegalStateException naming the key, instead of returning null.
         */
        @JvmStatic
        public fun <T : Any> Attributes.getRequired(key: AttributeKey<T>): T =
            getOrNull(key) ?: throw IllegalStateException("No instance for $key")

        /**
         * intercepted() may give null, and in that case the continuation itself is returned.
         */
        @JvmStatic
        public fun Continuation2<Any?>.interceptContinuation(): Continuation2<Any?> =
            when (this) {
                is InterceptedContinuation -> intercepted() ?: this
                else -> this
            }

        /**
         * If the property is unset, the comparison with null gives false.
         */
        @JvmStatic
        public fun isAndroidRuntime(): Boolean = "Dalvik".equals(System.getProperty("java.vm.name"))

        /**
         * Copies every attribute of [other] into this instance.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        public fun MutableAttributes.putAll(other: Attributes) {
            // The cast lets set accept keys of any value type. Keys already in this map are
            // overwritten, and getRequired expects every listed key to resolve in other.
            for (key in other.keys) {
                key as AttributeKey<Any>
                set(key, other.getRequired(key))
            }
        }

        @JvmStatic
        public fun newAttributes(): AttributesImpl = AttributesImpl(EmptyAttributes)

        /**
         * Whether the HTTP method may send a request body
         */
        @JvmStatic
        public fun methodAllowsBody(method: String): Boolean = !method.equals("GET") && !method.equals("HEAD")

        @JvmStatic
        public fun <T : Any> MutableAttributes.setIfAbsent(key: AttributeKey<T>, value: T) {
            // An existing value is kept even if it differs from value.
            if (!contains(key)) {
                set(key, value)
            }
        }

        /**
         * Sets [key] to [value] if [value] is not null and [key] isn't present yet
         */
        @JvmStatic
        public fun <T : Any> MutableAttributes.setIfNotNullIfAbsent(key: AttributeKey<T>, value: T?) {
            if (value != null) {
                setIfAbsent(key, value)
            }
        }

        /**
         * Unlike setIfNotNullIfAbsent, this replaces an existing value. A null value leaves the
         * key untouched.
         */
        @JvmStatic
        public fun <T : Any> AttributesImpl.setIfNotNull(key: AttributeKey<T>, value: T?) {
            if (value != null) {
                set(key, value)
            }
        }

        @JvmStatic
        public fun HttpRequest.toBuilder(): HttpRequestBuilder = when (this) {
            is ImmutableHttpRequest -> this.run {
                // A non-convertible ImmutableHttpRequest throws IllegalStateException here, before
                // its builder is reached.
                check(convertible) { "This is an immutable HttpRequest that should not be converted to a builder" }
                builder
            }
            is MutableHttpRequest -> HttpRequestBuilder().also { builder ->
                builder.method = method
                headers.forEach { name, values -> builder.headers.appendAll(name, values) }

                val urlBuilder = builder.url
                urlBuilder.scheme = url.scheme
                urlBuilder.host = url.host
                urlBuilder.port = url.port

                val pathBuilder = urlBuilder.path
                // The segments are cleared first so the builder's own segments are not left in
                // front of the copied ones.
                pathBuilder.segments.clear()
                pathBuilder.segments.addAll(url.path.segments)
                pathBuilder.trailingSlash = url.path.trailingSlash

                val parametersBuilder = urlBuilder.parameters
                // The parameters are cleared first, so the builder ends up holding only the url's
                // parameters.
                parametersBuilder.clear()
                for ((name, values) in url.parameters.map) {
                    // toMutableList gives each name its own list, so later edits in the builder do
                    // not touch the request's url lists.
                    parametersBuilder[name] = values.toMutableList()
                }
                parametersBuilder.forceQuery = url.parameters.forceQuery

                urlBuilder.userInfo.userName = url.userInfo.userName
                urlBuilder.userInfo.password = url.userInfo.password
                urlBuilder.fragment = url.fragment

                // The body is passed over by reference, not copied.
                builder.body = this.body
                // The query entries go into queryBuilder, which is separate from the url
                // parameters copied above.
                query.forEach { name, values -> builder.queryBuilder.appendAll(name, values) }
            }
        }
    }
}
