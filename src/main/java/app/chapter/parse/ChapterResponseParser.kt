package app.chapter.parse

import app.callbacks.JsonUtils
import com.mimevel.app.chapter.data.remote.model.ChapterResponse
import com.mimevel.app.chapter.data.remote.model.ChapterResponseModel
import app.plan.repository.LearningRepository
import app.prefs.AppPrefs

/**
 * Parses a chapter payload and hands the result to [callback]; an empty payload yields null.
 * Mode 0 reads a [ChapterResponseModel] and passes its modules on, any other mode reads a [ChapterResponse].
 */
class ChapterResponseParser(
    private val repository: LearningRepository,
    private val callback: (Any?) -> Unit,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(payload: Any?) {
        // The GET callbacks hand over the body text (or null) as Any?.
        val json = payload as String?
        when (mode) {
            0 -> {
                if (!json.isNullOrEmpty()) {
                    val model = JsonUtils.gson.fromJson<ChapterResponseModel>(json, repository.chapterModelType)
                    // Gson returns null for a literal null payload; cache control is then stored
                    // as 0 and the callback receives null.
                    AppPrefs.saveCacheControl(model?.cacheControl ?: 0, "chapter")
                    callback(model?.modules)
                } else {
                    callback(null)
                }
            }
            else -> {
                // Other modes skip the cache-control write and pass the whole response on.
                if (!json.isNullOrEmpty()) {
                    callback(JsonUtils.gson.fromJson<ChapterResponse>(json, repository.chapterResponseType))
                } else {
                    callback(null)
                }
            }
        }
    }
}
