/*
 * Declares the purchase endpoints as suspend Retrofit calls. Each takes a request body or a path
 * value, plus the Authorization header, and returns the whole Response. A caller checks
 * isSuccessful before reading body(), which Retrofit leaves null on a failed status. The error
 * body is then read from errorBody() instead.
 */
package com.mimevel.app.plan.data.remote

import com.mimevel.app.plan.data.remote.request.AddToCartRequest
import com.mimevel.app.plan.data.remote.request.FreeTrialRequest
import com.mimevel.app.plan.data.remote.request.InitialisePaymentRequest
import com.mimevel.app.plan.data.remote.request.ValidateCouponRequest
import com.mimevel.app.plan.data.remote.request.ValidateReferralCodeRequest
import com.mimevel.app.plan.data.remote.request.VerifyPaymentRequest
import com.mimevel.app.plan.data.remote.response.AddToCartResponse
import com.mimevel.app.plan.data.remote.response.FreeTrialResponse
import com.mimevel.app.plan.data.remote.response.GetPlanResponse
import com.mimevel.app.plan.data.remote.response.InitialisePaymentResponse
import com.mimevel.app.plan.data.remote.response.ValidateCouponResponse
import com.mimevel.app.plan.data.remote.response.ValidateReferralResponse
import com.mimevel.app.plan.data.remote.response.VerifyPaymentResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit calls for plans, cart, coupons, referral codes, free trial and payment. A non-2xx
 * status arrives as an unsuccessful Response; authorization is the raw ID token.
 */
interface PlanService {

    /**
     * Each POST below sends its request object as the body through the converter the Retrofit
     * instance was built with. None of them adds a query string.
     */
    @POST("user/cart")
    suspend fun addToCart(
        @Body request: AddToCartRequest,
        @Header("Authorization") authorization: String,
    ): Response<AddToCartResponse>

    /**
     * The only GET here, with no body. planId fills {planId} and is percent-encoded by Retrofit,
     * so an id "a/b" is sent as user/plan/a%2Fb and does not add a path segment.
     */
    @GET("user/plan/{planId}")
    suspend fun getCurrentPlan(
        @Path("planId") planId: String,
        @Header("Authorization") authorization: String,
    ): Response<GetPlanResponse>

    @POST("user/payment/init")
    suspend fun initialisePayment(
        @Body request: InitialisePaymentRequest,
        @Header("Authorization") authorization: String,
    ): Response<InitialisePaymentResponse>

    @POST("user/freetrial")
    suspend fun startFreeTrial(
        @Body request: FreeTrialRequest,
        @Header("Authorization") authorization: String,
    ): Response<FreeTrialResponse>

    /**
     * The coupon and referral checks are POSTs, so the code being checked goes in the request
     * body, not in the URL.
     */
    @POST("user/coupon/validate")
    suspend fun validateCoupon(
        @Body request: ValidateCouponRequest,
        @Header("Authorization") authorization: String,
    ): Response<ValidateCouponResponse>

    @POST("user/referral/validate")
    suspend fun validateReferralCode(
        @Body request: ValidateReferralCodeRequest,
        @Header("Authorization") authorization: String,
    ): Response<ValidateReferralResponse>

    @POST("user/payment/verify")
    suspend fun verifyPayment(
        @Body request: VerifyPaymentRequest,
        @Header("Authorization") authorization: String,
    ): Response<VerifyPaymentResponse>
}
