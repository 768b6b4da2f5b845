package sync

import androidx.lifecycle.MutableLiveData
import board.BoardDao
import app.plan.store.BoardEntity
import chain.ChainNode
import com.mimevel.app.onboarding.data.remote.data.BoardResponse
import com.mimevel.app.studylist.data.remote.model.StudyListModel
import com.mimevel.app.trending.data.remote.model.TrendingResponse
import com.mimevel.core.network.GenericErrorResponse
import common.DataLink
import app.lifecycle.ActionEvent
import grade.GradeDao
import grade.GradeEntity
import repo.TrendingRepository
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import studylist.StudyListEntity
import studylist.StudyListDao
import time.Clock
import trending.TrendingDao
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
        // owner must match kind: DataLink for 0, ChainNode for 1, TrendingRepository otherwise.
        // Any other owner throws ClassCastException.
        when (kind) {
            0 -> {
                val repository = owner as DataLink
                // Null and empty lists take the same path.
                if (!list.isNullOrEmpty()) {
                    val boards = ArrayList<BoardEntity>()
                    // The unchecked cast is checked only as each element is read, so a list of the
                    // wrong type fails inside the loop.
                    for (response in list as List<BoardResponse>) {
                        val board = BoardEntity()
                        board.id = response.id
                        board.name = response.name
                        board.position = response.position
                        val grades = ArrayList<GradeEntity>()
                        for (grade in response.grades) {
                            val entity = GradeEntity()
                            entity.id = grade.id
                            entity.name = grade.name
                            // A grade's boardId comes from its parent board, not from the grade
                            // response.
                            entity.boardId = response.id
                            entity.position = grade.position
                            grades.add(entity)
                        }
                        board.grades = grades
                        boards.add(board)
                    }
                    (repository.sink as MutableLiveData<Any>).setValue(FetchSuccess(boards))
                    val store = repository.next as DataLink
                    (store.next as BoardDao).insertAll(boards)
                    val allGrades = ArrayList<GradeEntity>()
                    for (board in boards) {
                        // Never null here, because grades is set for every board in the loop
                        // above.
                        allGrades.addAll(board.grades!!)
                    }
                    (store.sink as GradeDao).insertAll(allGrades)
                } else if (!suppressEmptyError) {
                    (repository.sink as MutableLiveData<Any>).setValue(ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", "")))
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
                        // Clock.now() is read once per entity, so times within one batch may
                        // differ.
                        entity.updatedAt = Clock.now()
                        entities.add(entity)
                    }
                    val store = repository.next as ChainNode
                    val dao = store.next as StudyListDao
                    val database = dao.database
                    database.b()
                    database.c()
                    // j() runs even if insert or m() throws, and m() is reached only after the
                    // insert succeeds.
                    try {
                        dao.insertAdapter.insert(entities)
                        database.m()
                    } finally {
                        database.j()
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
                        entity.updatedAt = Clock.now()
                        entity.text1 = response.text1
                        entity.text2 = response.text2
                        entity.type = response.type
                        // A null subject, grade or item is stored as an empty string. Non-null
                        // values are serialized with the type declared on the repository.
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
                    val store = repository.localSource as DataLink
                    val dao = store.next as TrendingDao
                    val database = dao.database
                    database.b()
                    database.c()
                    try {
                        dao.insertAdapter.insert(entities)
                        database.m()
                    } finally {
                        database.j()
                    }
                    // Same order as study lists: rows are stored first, then success is posted.
                    repository.liveData.setValue(FetchSuccess(entities))
                } else if (!suppressEmptyError) {
                    repository.liveData.setValue(ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", "")))
                }
            }
        }
    }
}
