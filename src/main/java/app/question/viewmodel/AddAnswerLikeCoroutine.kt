/*
 * Asks the server to add a like to one answer and passes the outcome to an AnswerLikeCallback
 * built in add mode.
 */
package app.question.viewmodel

import app.network.ApiClient
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.AddLikeRequest

class AddAnswerLikeCoroutine(private val presenter: QuestionViewModel, private val question: QuestionRecord, private val liked: Boolean, private val answerId: String) {

    fun run() {
        // The cast throws ClassCastException if the hub's client is not an ApiClient.
        val apiClient = presenter.questionInteractor.repositoryHub.apiClient as ApiClient
        apiClient.callApi(
            AnswerLikeCallback(presenter, question, liked, answerId, true),
            AddLikeRequest("LikeAnswer", question.title, answerId),
            "user/like/add",
            "callAddAnswerLikeApi"
        )
    }

}
