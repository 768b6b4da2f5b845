/*
 * Adds a bookmark by casting the repository's source to BookMarkService and calling its add API
 * with the request and auth string.
 */
package app.bookmark.remote

import app.bookmark.BookMarkRepository
import com.mimevel.app.bookmark.data.remote.BookMarkService
import com.mimevel.app.bookmark.data.remote.model.BookMarkRequest

suspend fun BookMarkRepository.addBookMark(
    requestData: BookMarkRequest,
    apiAuth: String,
) =
    with(source as BookMarkService) {
        callAddBookMarkAPI(requestData, apiAuth)
    }
