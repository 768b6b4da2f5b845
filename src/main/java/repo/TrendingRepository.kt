package repo

import app.plan.repository.LearningRepository
import com.mimevel.app.trending.data.remote.model.Grade
import com.mimevel.app.trending.data.remote.model.Item
import com.mimevel.app.trending.data.remote.model.Subject
import java.lang.reflect.Type

/**
 * The trending feed as the trending sync callback (sync.SyncResultCallback) sees it: the local
 * store link whose next is the trending DAO, the LiveData the stored rows are posted to, and the
 * Gson types the nested subject, grade and item objects are stored with.
 */
class TrendingRepository(val localSource: LearningRepository) {

    /** The last result the sync set; it runs on the network thread, and the launcher reads it back at once. */
    val liveData = ResultSlot()

    class ResultSlot {
        private var current: Any? = null
        val value: Any? get() = current
        fun setValue(result: Any?) { current = result }
    }

    val subjectType: Type = Subject::class.java
    val gradeType: Type = Grade::class.java
    val itemType: Type = Item::class.java
}
