package com.mimevel.app.bookmark.data.remote

import com.mimevel.app.bookmark.data.remote.model.BookMarkRequest
import com.mimevel.app.bookmark.data.remote.model.BookMarkResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit calls for question bookmarks. Adding answers with the bookmark as stored, its id set by
 * the server; removing sends the bookmark with that id.
 */
interface BookMarkService {

    @POST("user/bookmark")
    suspend fun callAddBookMarkAPI(
        @Body request: BookMarkRequest,
        @Header("Authorization") authorization: String,
    ): Response<BookMarkRequest>

    @POST("user/bookmark/remove")
    suspend fun callRemoveBookMarkApi(
        @Body request: BookMarkRequest,
        @Header("Authorization") authorization: String,
    ): Response<BookMarkRequest>

    @GET("user/bookmark")
    suspend fun callGetBookMarkApi(
        @Query("userId") userId: String,
        @Query("contentId") contentId: String,
        @Header("Authorization") authorization: String,
    ): Response<BookMarkResponse>
}
