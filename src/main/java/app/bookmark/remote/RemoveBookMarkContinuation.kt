/*
 * Removes a bookmark by casting the repository's source to BookMarkService and calling its remove
 * API with the request and auth string.
 */
package app.bookmark.remote

import app.bookmark.BookMarkRepository
import com.mimevel.app.bookmark.data.remote.BookMarkService
import com.mimevel.app.bookmark.data.remote.model.BookMarkRequest

suspend fun BookMarkRepository.deleteBookMark(
    requestData: BookMarkRequest,
    apiAuth: String,
) =
    with(source as BookMarkService) {
        callRemoveBookMarkApi(requestData, apiAuth)
    }
