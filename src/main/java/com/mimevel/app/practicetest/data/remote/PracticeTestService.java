/*
 * Retrofit interface with four HTTP calls for practice tests and their scores. Each method takes a
 * Kotlin Continuation as its last parameter, so it is called as a suspend function from a
 * coroutine. Each result is a Retrofit Response, so callers can check the HTTP status before
 * reading the parsed body. Every call takes the Authorization header value as an explicit
 * argument.
 */
package com.mimevel.app.practicetest.data.remote;

import kotlin.coroutines.Continuation;

import com.mimevel.app.practicetest.data.remote.model.PracticeTestDto;
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreDto;
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreRequest;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PracticeTestService {
    /**
     * The id fills the path segment. An if-modified-since header allows an HTTP 304 reply with no
     * body, so the body can be null even on a non-error status.
     */
    @GET("user/tests/{practiceTestId}")
    Object getPracticeTestApi(@Path("practiceTestId") String practiceTestId, @Header("if-modified-since") String ifModifiedSince, @Header("Authorization") String authorization, Continuation<? super Response<PracticeTestDto>> continuation);

    /**
     * Retrofit omits a null Query value, so passing null for attempt sends the request without
     * that parameter.
     */
    @GET("user/score/{practiceTestId}")
    Object getPracticeTestScoreApi(@Path("practiceTestId") String practiceTestId, @Header("Authorization") String authorization, @Query("attempt") String attempt, Continuation<? super Response<PracticeTestScoreDto>> continuation);

    /**
     * Returns a list of score DTOs, with pid sent as a query parameter.
     */
    @GET("user/score")
    Object getPracticeTestScoreListApi(@Query("pid") String pid, @Header("Authorization") String authorization, Continuation<? super Response<List<PracticeTestScoreDto>>> continuation);

    /**
     * The request object is serialized as the body by the configured converter, and one score DTO
     * comes back.
     */
    @POST("user/score")
    Object postPracticeTestScoreApi(@Header("Authorization") String authorization, @Body PracticeTestScoreRequest practiceTestScoreRequest, Continuation<? super Response<PracticeTestScoreDto>> continuation);
}
