/*
 * Retrofit interface that reads and writes the user profile at one path. GET returns ProfileData,
 * and POST sends ProfileData as the body and gets back a GenericErrorResponse. Both methods are
 * called as suspend functions, since each ends with a Continuation.
 */
package com.mimevel.app.profile.data.remote;

import kotlin.coroutines.Continuation;

import com.mimevel.app.profile.data.remote.data.ProfileData;
import com.mimevel.core.network.GenericErrorResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ProfileService {
    @GET("user/profile")
    Object fetchProfileData(@Header("Authorization") String authorization, Continuation<? super Response<ProfileData>> continuation);

    /**
     * The reply is wrapped in Response, so the HTTP status can be checked before reading the
     * GenericErrorResponse body.
     */
    @POST("user/profile")
    Object postProfileData(@Header("Authorization") String authorization, @Body ProfileData profileData, Continuation<? super Response<GenericErrorResponse>> continuation);
}
