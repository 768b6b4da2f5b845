/*
 * Turns a JSON string into study data and passes it to a callback. With parseType 0 it reads a
 * StudyListResponse and passes its studyLists. Any other parseType reads a
 * StudyQuestionListResponse and passes its items. The target Type comes from the RepositoryHub.
 */
package app.studylist.parser

import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import com.mimevel.app.studylist.data.remote.model.StudyListResponse
import com.mimevel.app.studylist.data.remote.model.StudyQuestionListResponse
import java.lang.reflect.Type

class ResponseParser(
    private val typeFactory: RepositoryHub,
    private val callback: (Any?) -> Unit,
    private val parseType: Int
) : (Any?) -> Unit {
    /**
     * Lets the parser act as a plain (Any?) -> Unit callback; the input must be a String or null,
     * or the cast throws.
     */
    override fun invoke(data: Any?) = parse(data as String?)

    fun parse(json: String?) {
        when (parseType) {
            0 -> {
                // Null or empty JSON skips Gson and passes null to the callback.
                if (!json.isNullOrEmpty()) {
                    val responseObject: StudyListResponse? =
                        JsonUtils.getGson().fromJson<StudyListResponse>(json, typeFactory.tertiary as Type)
                    // A JSON null literal makes fromJson return null, so the callback also gets
                    // null in that case.
                    callback.invoke(responseObject?.studyLists)
                } else {
                    callback.invoke(null)
                }
            }
            else -> {
                if (!json.isNullOrEmpty()) {
                    val responseObject: StudyQuestionListResponse? =
                        JsonUtils.getGson().fromJson<StudyQuestionListResponse>(
                            json,
                            typeFactory.quaternary as Type
                        )
                    callback.invoke(responseObject?.items)
                } else {
                    callback.invoke(null)
                }
            }
        }
    }
}
