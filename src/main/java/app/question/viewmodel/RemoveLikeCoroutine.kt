/*
 * Asks the server to remove a like by calling the "user/like/remove" endpoint through the question
 * repository's API client. The question's title is sent as the id in an AddLikeRequest tagged
 * "LikeQuestion". The response goes to a QuestionLikeCallback built with false as its last
 * argument.
 */
package app.question.viewmodel

import com.mimevel.app.question.data.remote.model.AddLikeRequest
import app.question.model.QuestionRecord

class RemoveLikeCoroutine(
    private val viewModel: QuestionViewModel,
    private val question: QuestionRecord,
    private val isLiked: Boolean
) {
    suspend operator fun invoke() {
        val questionInteractor = viewModel.questionInteractor
        val questionId = question.title
        val callback = QuestionLikeCallback(viewModel, question, isLiked, false)
        questionInteractor.questionRepository.apiClient.callApi(
            callback,
            AddLikeRequest("LikeQuestion", questionId),
            "user/like/remove",
            "callRemoveLikeApi"
        )
    }
}
