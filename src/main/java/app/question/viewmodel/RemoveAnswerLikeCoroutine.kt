/*
 * Asks the server to remove a like from one answer. It sends the same LikeAnswer request as the
 * add call, but to the remove endpoint, with an AnswerLikeCallback in remove mode that lowers
 * sortOrder on success.
 */
package app.question.viewmodel

import app.network.ApiClient
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.AddLikeRequest

class RemoveAnswerLikeCoroutine(
    private val presenter: QuestionViewModel,
    private val question: QuestionRecord,
    private val liked: Boolean, private val answerId: String
) {
    fun run() {
        val apiClient = presenter.questionInteractor.repositoryHub.apiClient as ApiClient
        apiClient.callApi(
            AnswerLikeCallback(presenter, question, liked, answerId, false),
            AddLikeRequest("LikeAnswer", question.title, answerId),
            "user/like/remove",
            "callRemoveAnswerLikeApi"
        )
    }

}
