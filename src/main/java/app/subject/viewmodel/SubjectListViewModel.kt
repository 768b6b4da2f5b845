/*
 * Loads the current class's subjects from the Room database and publishes them as a
 * SubjectListState. restoreState runs a hand-built query on the IO dispatcher and maps each cursor
 * row to a SubjectEntity. Back in the view model scope, it prepends an "All" entry when there is
 * more than one subject and sets progressVisibility.
 */
package app.subject.viewmodel

import android.os.Bundle
import android.view.View

import androidx.lifecycle.viewModelScope
import app.interactor.InteractorWrapper

import androidx.room.util.getColumnIndexOrThrow
import app.about.AboutPresenter
import app.about.SubjectEntity
import app.database.migration.ResourceProvider
import app.bookmark.BookMarkInteractor
import app.observable.ObservableInt
import app.subject.data.SubjectLocalDataSource
import app.subject.list.SubjectListState
import presentation.InteractorViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class SubjectListViewModel(
    resourceProvider: ResourceProvider,
    val bookMarkInteractor: BookMarkInteractor
) : InteractorViewModel(resourceProvider, bookMarkInteractor) {
    var pageNumber = 0
    @JvmField
    val progressVisibility = ObservableInt(View.VISIBLE)

    init {
        this.subtitle.set(resourceProvider.getString(2131951982))
    }

    override fun restoreState(bundle: Bundle?) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                // These casts reach the Room database through the interactor's subject source; a
                // source of any other type throws ClassCastException and the coroutine fails.
                val dataSource = (bookMarkInteractor.subjectSource as InteractorWrapper).b as SubjectLocalDataSource
                val subjectDao = dataSource.dao as AboutPresenter
                // Rows whose isDeleted is 0 or NULL are kept; the single argument is bound at
                // index 1 because SQLite argument indexes are 1-based.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM subject WHERE classId = ? AND (isDeleted = 0 OR isDeleted IS NULL)", 1)
                query.bindString(1, dataSource.classId as String)
                val database = subjectDao.database as RoomDatabase
                // Room's check that this blocking query is not being run inside a suspending
                // transaction.
                database.assertNotSuspendingTransaction()
                val cursor = database.query(query, null)
                try {
                    // A missing column throws before any row is read, so the whole load fails
                    // instead of returning partial subjects.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val shortNameIndex = getColumnIndexOrThrow(cursor, "shortName")
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
                    val positionIndex = getColumnIndexOrThrow(cursor, "position")
                    val iconIndex = getColumnIndexOrThrow(cursor, "icon")
                    val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                    val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                    val subjects = ArrayList<SubjectEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        val subject = SubjectEntity(cursor.getString(shortNameIndex))
                        subject.id = cursor.getString(idIndex)
                        subject.name = cursor.getString(nameIndex)
                        subject.classId = cursor.getString(classIdIndex)
                        subject.position = cursor.getInt(positionIndex)
                        subject.icon = cursor.getString(iconIndex)
                        subject.updatedOn = cursor.getString(updatedOnIndex)
                        subject.isDeleted = cursor.getInt(isDeletedIndex) != 0
                        subjects.add(subject)
                    }
                    subjects
                } finally {
                    cursor.close()
                    query.release()
                }
            }

            val data = ArrayList<SubjectEntity>()
            // E.g. three subjects give four items, with "All" first and progress VISIBLE; one
            // subject or none are shown as they are, with progress GONE.
            if (response.size > 1) {
                data.add(SubjectEntity("All"))
                data.addAll(response)
                progressVisibility.set(View.VISIBLE)
            } else {
                data.addAll(response)
                progressVisibility.set(View.GONE)
            }

            stateLiveData.setValue(SubjectListState(data))
        }
    }
}
