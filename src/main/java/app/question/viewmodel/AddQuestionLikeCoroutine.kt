/*
 * Asks the server to add a like to the question itself. The AddLikeRequest carries only the title,
 * and a QuestionLikeCallback in add mode raises the count on success.
 */
package app.question.viewmodel

import app.network.ApiClient
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.AddLikeRequest

class AddQuestionLikeCoroutine(private val presenter: QuestionViewModel, private val question: QuestionRecord, private val liked: Boolean) {

    fun run() {
        val apiClient = presenter.questionInteractor.repositoryHub.apiClient as ApiClient
        apiClient.callApi(
            QuestionLikeCallback(presenter, question, liked, true),
            AddLikeRequest("LikeQuestion", question.title),
            "user/like/add",
            "callAddLikeApi"
        )
    }

}
