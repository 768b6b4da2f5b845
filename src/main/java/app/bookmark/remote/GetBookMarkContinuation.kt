/*
 * Fetches a user's bookmark for one content id by casting the repository's source to
 * BookMarkService and calling its get API.
 */
package app.bookmark.remote

import app.bookmark.BookMarkRepository
import com.mimevel.app.bookmark.data.remote.BookMarkService

suspend fun BookMarkRepository.getBookMarkRemoteNew(
    userId: String,
    contentId: String,
    apiAuth: String,
) = with(source as BookMarkService) {
    callGetBookMarkApi(userId, contentId, apiAuth)
}
