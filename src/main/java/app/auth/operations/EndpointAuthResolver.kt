/*
 * Serves three per-request lookups from one client configuration. resolve builds endpoint
 * parameters from the config, asks the config's endpoint provider for an endpoint and emits
 * business metrics for attributes found on it. optionsFor picks the auth options for the operation
 * named in the request context, and schemeFor maps a scheme ID to a scheme object. Each reads only
 * config, so the calls need no set order.
 */
package app.auth.operations

import authschemes.ConfiguredScheme
import authschemes.SchemeRegistry
import clientconfig.ServiceClientConfig
import endpointparams.EndpointParams
import endpointparams.EndpointParamsBuilder
import endpoints.AuthOptionLookup
import endpoints.AuthOptionRequest
import endpoints.EndpointLookup
import endpoints.EndpointRequest
import lookup.ContextLookup
import metrics.BusinessMetrics
import metrics.SdkMetric
import noauth.AnonymousScheme
import operationkeys.OperationKeys
import resolved.ResolvedEndpoint
import s3endpoint.S3EndpointKeys
import s3metrics.S3Metric
import schemeids.SchemeIdFormat

/**
 * Resolves the endpoint for a request from the client configuration, picks the auth options
 * configured for an operation and maps auth scheme IDs to the configured schemes.
 */
class EndpointAuthResolver(
    val config: ServiceClientConfig,
    kind: Int,
) : EndpointLookup, SchemeRegistry, AuthOptionLookup {

    override suspend fun resolve(request: EndpointRequest): ResolvedEndpoint {
        val builder = EndpointParamsBuilder()
        // These false defaults are overwritten by the config values two lines below, so the config
        // always decides both flags.
        builder.useDualStack = false
        builder.useFips = false
        builder.region = config.region
        builder.useDualStack = config.useDualStack
        builder.useFips = config.useFips
        // A null endpointUrl leaves the endpoint parameter null.
        builder.endpoint = config.endpointUrl?.text
        val operationName = ContextLookup.valueOf(request.context, OperationKeys.OPERATION_NAME) as String
        val params = EndpointParams(builder)
        val endpoint = config.endpointProvider.resolveEndpoint(params) as ResolvedEndpoint
        if (endpoint.attributes.contains(BusinessMetrics.SERVICE_ENDPOINT_OVERRIDE_KEY)) {
            BusinessMetrics.emit(request.context, SdkMetric.SERVICE_ENDPOINT_OVERRIDE)
        }
        val attributes = endpoint.attributes
        if (attributes.contains(BusinessMetrics.ACCOUNT_ID_ENDPOINT_KEY)) {
            BusinessMetrics.emit(request.context, SdkMetric.ACCOUNT_ID_BASED_ENDPOINT)
        }
        // The backend value is read only when its key exists, and the metric fires only for the
        // exact value "s3express".
        if (attributes.contains(S3EndpointKeys.BACKEND) &&
            ContextLookup.valueOf(attributes, S3EndpointKeys.BACKEND) == "s3express"
        ) {
            BusinessMetrics.emit(request.context, S3Metric.S3_EXPRESS_BUCKET)
        }
        return endpoint
    }

    override fun optionsFor(request: AuthOptionRequest): List<*> {
        // The cast throws if the context holds no String operation name.
        val operationName = ContextLookup.valueOf(request.context, OperationKeys.OPERATION_NAME) as String
        val table = config.authOptions
        // Operation-specific options, else the table's defaults
        return (table.byOperation[operationName] ?: table.defaults) as List<*>
    }

    /**
     * Only the two IDs listed resolve; any other throws IllegalStateException with the ID shown
     * through SchemeIdFormat.display.
     */
    override fun schemeFor(schemeId: String): ConfiguredScheme =
        when (schemeId) {
            "aws.auth#sigv4" -> config.sigV4Scheme
            "smithy.api#noAuth" -> AnonymousScheme.INSTANCE
            else -> {
                throw IllegalStateException("auth scheme ${SchemeIdFormat.display(schemeId)} not configured for client")
            }
        }
}
