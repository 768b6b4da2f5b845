/*
 * Turns a fetched list into database rows and publishes the outcome, with kind choosing the branch
 * and owner cast to the matching repository type. Each branch maps response objects to entities,
 * writes them through a DAO reached by following the owner's next or localSource links, and sends
 * a FetchSuccess to the owner's sink or liveData. An empty or null list writes nothing and sends
 * an ErrorResult only when suppressEmptyError is false. The caller must pass an owner and a list
 * whose runtime types match kind: a mismatched owner throws at once, and a mismatched list fails
 * once the loop reads its elements.
 */
package sync

import androidx.lifecycle.MutableLiveData
import app.plan.store.AppRepositoryFactory as BoardDao
import app.plan.store.BoardEntity
import app.plan.repository.LearningRepository as ChainNode
import com.mimevel.app.onboarding.data.remote.data.BoardResponse
import com.mimevel.app.studylist.data.remote.model.StudyListModel
import com.mimevel.app.trending.data.remote.model.TrendingResponse
import com.mimevel.core.network.GenericErrorResponse
import app.plan.repository.LearningRepository as DataLink
import app.lifecycle.ActionEvent
import app.data.MultiRoleHandler as GradeDao
import grade.GradeEntity
import repo.TrendingRepository
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import studylist.StudyListEntity
import interactor.MoreInteractorHolder as StudyListDao
import app.prefs.AppPrefs
import storage.TrendingDao
import trending.TrendingEntity
import app.callbacks.JsonUtils

/**
 * Handles a fetched list for one of three sources selected by [kind]: boards (0),
 * study lists (1) or trending items (any other value). Results are stored and posted;
 * an empty or missing list posts an error unless [suppressEmptyError] is set.
 */
class SyncResultCallback(
    val kind: Int,
    val owner: Any,
    val suppressEmptyError: Boolean,
) : (List<*>?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: List<*>?) {
        when (kind) {
            // Boards are posted before anything is stored, so observers can see them even if a
            // later insert throws. postValue lets this run off the main thread.
            0 -> {
                val repository = owner as DataLink
                if (!list.isNullOrEmpty()) {
                    val boards = ArrayList<BoardEntity>()
                    for (response in list as List<BoardResponse>) {
                        val board = BoardEntity()
                        board.id = response.id
                        board.name = response.name
                        board.position = response.position
                        // Each grade copies its board's id into boardId, which ties the flattened
                        // grade rows back to their board.
                        val grades = ArrayList<GradeEntity>()
                        for (grade in response.grades) {
                            val entity = GradeEntity()
                            entity.id = grade.id
                            entity.name = grade.name
                            entity.boardId = response.id
                            entity.position = grade.position
                            grades.add(entity)
                        }
                        board.grades = grades
                        boards.add(board)
                    }
                    (repository.sink as MutableLiveData<Any>).postValue(FetchSuccess(boards))
                    // Two hops from the owner: its next link holds the board DAO as next and the
                    // grade DAO as sink.
                    val store = repository.next as DataLink
                    (store.next as BoardDao).insertAll(boards)
                    // Grades are inserted apart from boards. The !! cannot fail because the loop
                    // above assigns grades on every board.
                    val allGrades = ArrayList<GradeEntity>()
                    for (board in boards) {
                        allGrades.addAll(board.grades!!)
                    }
                    (store.sink as GradeDao).insertAll(allGrades)
                } else if (!suppressEmptyError) {
                    (repository.sink as MutableLiveData<Any>).postValue(ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", "")))
                }
            }

            1 -> {
                val repository = owner as ChainNode
                if (!list.isNullOrEmpty()) {
                    val entities = ArrayList<StudyListEntity>()
                    for (model in list as List<StudyListModel>) {
                        val entity = StudyListEntity()
                        entity.id = model.id
                        entity.position = model.position
                        entity.title = model.title
                        entity.webTitle = model.webTitle
                        entity.description = model.description
                        // The class id comes from the preferences; the study list screen reads
                        // its rows by class id.
                        entity.classId = AppPrefs.classId()
                        entities.add(entity)
                    }
                    // Unlike the board branch, the insert runs in one explicit transaction, so all
                    // rows commit or none do. The success value is set only after endTransaction
                    // returns.
                    val store = repository.next as ChainNode
                    val dao = store.next as StudyListDao
                    val database = dao.database
                    // Room's check that no suspending transaction is active must run before a
                    // blocking transaction begins.
                    database.assertNotSuspendingTransaction()
                    database.beginTransaction()
                    // endTransaction runs even if insert or setTransactionSuccessful throws, and the
                    // latter is reached only after the insert succeeds.
                    try {
                        dao.insertAdapter.insertAll(entities)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                    (repository.sink as ActionEvent).setValue(FetchSuccess(entities))
                } else if (!suppressEmptyError) {
                    (repository.sink as ActionEvent).setValue(ErrorResult(GenericErrorResponse("EMPTY_ERROR", "")))
                }
            }

            else -> {
                val repository = owner as TrendingRepository
                if (!list.isNullOrEmpty()) {
                    val entities = ArrayList<TrendingEntity>()
                    for (response in list as List<TrendingResponse>) {
                        val entity = TrendingEntity()
                        entity.id = response.id
                        entity.classId = AppPrefs.classId()
                        entity.title = response.text1
                        entity.subTitle = response.text2
                        entity.type = response.type
                        // Nested objects are stored as Gson JSON strings, serialized with the
                        // declared types the repository supplies. A null field becomes an empty
                        // string, not the JSON literal null.
                        entity.subject = response.subject?.let {
                            JsonUtils.gson().toJson(it, repository.subjectType)
                        } ?: ""
                        entity.grade = response.grade?.let {
                            JsonUtils.gson().toJson(it, repository.gradeType)
                        } ?: ""
                        entity.item = response.item?.let {
                            JsonUtils.gson().toJson(it, repository.itemType)
                        } ?: ""
                        entities.add(entity)
                    }
                    // There is only one hop here: the next link of localSource is the trending
                    // DAO.
                    val store = repository.localSource as DataLink
                    val dao = store.next as TrendingDao
                    val database = dao.database
                    database.assertNotSuspendingTransaction()
                    database.beginTransaction()
                    try {
                        dao.insertAdapter.insert(entities)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                    // The success value carries the same entity list that was just inserted.
                    repository.liveData.setValue(FetchSuccess(entities))
                } else if (!suppressEmptyError) {
                    repository.liveData.setValue(ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", "")))
                }
            }
        }
    }
}
