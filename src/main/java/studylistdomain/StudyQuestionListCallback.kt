package studylistdomain

import app.cache.RepositoryHub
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
        if (items != null) {
            hub.questionEvent.post(FetchSuccess(items))
        } else if (!isSilent) {
            hub.questionEvent.post(ErrorResult(GenericErrorResponse("EMPTY_ERROR", "")))
        }
    }
}
