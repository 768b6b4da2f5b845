package studylistdomain

import app.bookmark.StudyQuestionEntity
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import com.mimevel.app.studylist.data.remote.model.StudyQuestionModel
import interactor.MoreInteractorHolder
import practicetest.PracticeTestDao
import com.mimevel.core.network.GenericErrorResponse
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess

/**
 * Receives the parsed items of one page of a study list (learning/studylists/{studyId}) for a variant 4
 * [RepositoryHub] and posts them to its study question event; a missing body posts EMPTY_ERROR unless the
 * fetch is silent (the hub already posted Loading for a non-silent fetch).
 */
class StudyQuestionListCallback(
    private val hub: RepositoryHub,
    private val studyId: String,
    private val page: Int,
    private val isSilent: Boolean,
) : (Any?) -> Unit {

    override fun invoke(items: Any?) {
        // The response arrives on a network thread, so the event is posted.
        if (!(items as List<*>?).isNullOrEmpty()) {
            // The page's questions are stored as rows of the list (studyQuestionList: the question as JSON, its place
            // in the whole list at 10 a page), which the list screen and the question viewer read, and posted as rows.
            val rows = items!!.mapIndexed { i, model ->
                StudyQuestionEntity().also {
                    it.id = (model as StudyQuestionModel).id
                    it.studyId = studyId
                    it.questionDetails = JsonUtils.getGson().toJson(model)
                    it.studyItemType = model.slItemType
                    it.position = (page - 1) * 10 + i
                }
            }
            PracticeTestDao(((hub.repository as RepositoryHub).secondary as MoreInteractorHolder).database, 13).insertAll(rows)
            hub.questionEvent.post(FetchSuccess(rows))
        } else if (!isSilent) {
            hub.questionEvent.post(ErrorResult(GenericErrorResponse("EMPTY_ERROR", "")))
        }
    }
}
