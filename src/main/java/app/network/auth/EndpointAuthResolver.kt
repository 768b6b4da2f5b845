/*
 * Serves three lookups from one StorageClientConfig: the identity source for an auth scheme id,
 * the scheme ids allowed for an operation, and the endpoint for a request. Endpoint lookup builds
 * host and region parameters from the config and asks the config's endpoint provider. It then
 * records metrics on the request's attributes according to attributes found on the returned
 * endpoint.
 */
package app.network.auth

import attributes.getRequiredAttribute
import client.StorageClientConfig
import endpoint.ResolvedEndpoint
import identity.AuthOptionLookup
import identity.IdentitySource
import metrics.EndpointMetrics
import metrics.ServiceEndpointOverrides
import noauth.NoAuthIdentity
import operation.OperationAttributes
import options.HttpRequestBuilderOptions
import pipeline.AuthRequest
import pipeline.EndpointLookup
import pipeline.EndpointRequest
import pipeline.IdentityLookup
import requests.RequestWrapper
import routing.EndpointAttributes
import schemes.toDebugString
import storage.StorageMetric

internal class EndpointAuthResolver(private val config: StorageClientConfig) :
    EndpointLookup, AuthOptionLookup, IdentityLookup {
    override fun identityFor(schemeId: String): IdentitySource =
        when (schemeId) {
            "aws.auth#sigv4" -> config.signingIdentity
            "smithy.api#noAuth" -> NoAuthIdentity
            else -> throw IllegalStateException("auth scheme ${schemeId.toDebugString()} not configured for client")
        }

    override fun authOptionsFor(context: AuthRequest): List<*> {
        val operationName = getRequiredAttribute(context.attributes, OperationAttributes.operationName)
        val table = config.authOptionTable
        // An entry for the operation wins; an operation name missing from byOperation gets the
        // table's defaults.
        val authSchemeIds = table.byOperation[operationName] ?: table.defaults
        return authSchemeIds
    }

    override suspend fun lookup(request: EndpointRequest): ResolvedEndpoint {
        val endpointParams = HttpRequestBuilderOptions().apply {
            hostDualstackEnabled = config.dualstackEnabled
            hostS3AccelerateEnabled = config.s3AccelerateEnabled
            hostS3BucketName = config.s3BucketName
            region = config.regionInfo?.name
        }

        val operation = getRequiredAttribute(request.attributes, OperationAttributes.operationName)
        val endpoint = config.endpointProvider.resolveEndpoint(RequestWrapper(endpointParams))
        // Each check is independent, so one endpoint can emit several metrics.
        if (endpoint.attributes.contains(EndpointMetrics.serviceEndpointOverrideKey)) {
            EndpointMetrics.emit(request.attributes, ServiceEndpointOverrides.SERVICE_ENDPOINT_OVERRIDE)
        }
        if (endpoint.attributes.contains(EndpointMetrics.accountIdEndpointKey)) {
            EndpointMetrics.emit(request.attributes, ServiceEndpointOverrides.ACCOUNT_ID_BASED_ENDPOINT)
        }
        // Presence is checked first, so getRequiredAttribute runs only when a backend name exists;
        // the metric fires only for the exact value s3express.
        if (endpoint.attributes.contains(EndpointAttributes.backendName) &&
            getRequiredAttribute(endpoint.attributes, EndpointAttributes.backendName)
                .equals("s3express")
        ) {
            EndpointMetrics.emit(request.attributes, StorageMetric.S3_EXPRESS_BUCKET)
        }

        return endpoint
    }

}
