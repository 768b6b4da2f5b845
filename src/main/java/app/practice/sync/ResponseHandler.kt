/*
 * Turns one network response into stored rows and publishes the outcome on a holder of the owner
 * through setValue. The branches for kinds 1 and 2, and the plans branch, follow one path: map the
 * response to entities, read the stored rows with a raw RoomSQLiteQuery, flag stored rows whose id
 * is absent from the response as deleted, then write fresh and flagged rows together in one
 * transaction. Kind 0 only maps, merges and inserts books before publishing what the hub returns.
 * Every query and write runs synchronously on the calling thread. A missing response posts an
 * ErrorResult only when reportErrors is false.
 */
package app.practice.sync

import androidx.room.util.getColumnIndexOrThrow
import android.database.Cursor
import app.lifecycle.ActionEvent
import app.about.AboutPresenter
import app.bookmark.dao.BookMarkDao
import app.bookmark.menu.BookSummary
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.data.MultiRoleHandler
import app.plan.entity.PlanEntity
import app.plan.entity.ProfileRepository
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import app.practicetest.cache.PracticeScoreDaoHolder
import practicetest.PracticeTestDao
import app.practicetest.cache.PracticeTestEntity
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import app.about.SubjectEntity
import com.mimevel.app.book.data.remote.AlmeLinResponse
import com.mimevel.app.plan.data.remote.response.PlanListResponse
import com.mimevel.app.plan.data.remote.response.SkuDto
import com.mimevel.app.practicetest.data.remote.model.PracticeTestResponse
import com.mimevel.app.study.data.remote.model.StudyResponse
import com.mimevel.core.network.GenericErrorResponse
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

/**
 * Handles one network result. kind picks the branch: 0 practice books, 1 practice tests, 2
 * subjects with key books, any other value plans. owner and extra are cast differently per branch.
 * extra is a List for 0 and 2, the almeLinId for 1 and the classId otherwise, so the caller
 * must pair each kind with the matching owner and extra.
 */
class ResponseHandler(
    val owner: Any,
    val kind: Int,
    val extra: Any?,
    val reportErrors: Boolean
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Sole entry point: the result is cast to the response type of the current kind, so a result
     * of any other type throws ClassCastException before anything is written. A null result passes
     * the nullable casts and selects the error path.
     */
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as AlmeLinResponse?
                val repository = owner as PracticeSyncRepository
                if (response != null) {
                    val books = ArrayList<Any>()
                    for (bookResponse in response.practiceBooks) {
                        // Each practice book response is converted by toBook on the repository's
                        // apiService, keeping the response order.
                        books.add(repository.apiService.toBook(bookResponse))
                    }
                    val hub = repository.store
                    val bookDao = repository.apiService
                    val extraList = extra as List<String>
                    // mergeBooks gets the same list and extraList that the next line inserts, so
                    // it must keep running before insertBooks.
                    bookDao.mergeBooks(books, extraList)
                    hub.insertBooks(books)
                    val loadingState = repository.loadingState
                    // The success payload is read back from the hub with extraList instead of
                    // reusing the mapped list, so it reflects what is stored after the insert.
                    val booksWithSubjects = hub.getBooksWithSubjectName(extraList)
                    loadingState.setValue(FetchSuccess(booksWithSubjects))
                } else if (!reportErrors) {
                    val loadingState = repository.loadingState
                    // Every error path in this class posts this same fixed code with an empty
                    // second argument.
                    val error = GenericErrorResponse("UNKNOWN_ERROR", "")
                    loadingState.setValue(ErrorResult(error))
                }
                return
            }
            1 -> {
                val response = result as PracticeTestResponse?
                val repository = owner as PracticeSyncRepository
                if (response != null) {
                    val tests = response.tests
                    repository.javaClass
                    val freshTests = ArrayList<PracticeTestEntity>()
                    val iterator = tests.iterator()
                    // extra must be a non-null String here, or the cast throws before any database
                    // work starts.
                    val almeLinId = extra as String
                    val hub = repository.database
                    while (iterator.hasNext()) {
                        val dto = iterator.next()
                        // A null dto id is looked up as the empty string, so such a dto can only
                        // match a stored test whose id is empty.
                        val id = dto.id ?: ""
                        // An already stored test is reused when its id matches, otherwise a new
                        // entity is filled. Either way copyDtoToEntity writes the dto fields and
                        // this almeLinId onto it.
                        val test = hub.getPracticeTestById(id) ?: PracticeTestEntity()
                        PracticeSyncRepository.copyDtoToEntity(test, dto, almeLinId)
                        freshTests.add(test)
                    }
                    hub.javaClass
                    val holder = hub.primary as PracticeScoreDaoHolder
                    holder.javaClass
                    // One bind argument is declared, matching the single placeholder filled on the
                    // next line, so only tests of this almeLinId are read back.
                    val statement = RoomSQLiteQuery.acquire("SELECT * FROM practiceTest WHERE almeLinId = ?", 1)
                    statement.bindString(1, almeLinId)
                    val roomDatabase = holder.database as RoomDatabase
                    // Room's guard that throws when a blocking query is issued inside a coroutine
                    // transaction on this thread.
                    roomDatabase.assertNotSuspendingTransaction()
                    val cursor: Cursor = roomDatabase.query(statement, null)
                    // The finally block closes the cursor and returns the pooled statement even if
                    // a column lookup below throws.
                    val storedTests = try {
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // absent, so a table missing any of these names aborts the sync before the
                        // transaction is opened.
                        val idIndex = getColumnIndexOrThrow(cursor, "id")
                        val webIdIndex = getColumnIndexOrThrow(cursor, "webId")
                        val nameIndex = getColumnIndexOrThrow(cursor, "name")
                        val subNameIndex = getColumnIndexOrThrow(cursor, "subName")
                        val shortNameIndex = getColumnIndexOrThrow(cursor, "shortName")
                        val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
                        val levelIndex = getColumnIndexOrThrow(cursor, "level")
                        val positionIndex = getColumnIndexOrThrow(cursor, "position")
                        val timeAllowedIndex = getColumnIndexOrThrow(cursor, "timeAllowed")
                        val maxMarksIndex = getColumnIndexOrThrow(cursor, "maxMarks")
                        val totalMarksIndex = getColumnIndexOrThrow(cursor, "totalMarks")
                        val maxQuestionCountIndex = getColumnIndexOrThrow(cursor, "maxQuestionCount")
                        val totalQuestionCountIndex = getColumnIndexOrThrow(cursor, "totalQuestionCount")
                        val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
                        val almeLinIdIndex = getColumnIndexOrThrow(cursor, "almeLinId")
                        val createdOnIndex = getColumnIndexOrThrow(cursor, "createdOn")
                        val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                        val practiceWebIdIndex = getColumnIndexOrThrow(cursor, "practiceWebId")
                        val slugIndex = getColumnIndexOrThrow(cursor, "slug")
                        val marksScoredIndex = getColumnIndexOrThrow(cursor, "marksScored")
                        val timeSpentIndex = getColumnIndexOrThrow(cursor, "timeSpent")
                        val attemptedQuestionCountIndex = getColumnIndexOrThrow(cursor, "attemptedQuestionCount")
                        val clientIndex = getColumnIndexOrThrow(cursor, "client")
                        val attemptStringIndex = getColumnIndexOrThrow(cursor, "attemptString")
                        val attemptIdIndex = getColumnIndexOrThrow(cursor, "attemptId")
                        val lastModifiedIndex = getColumnIndexOrThrow(cursor, "lastModified")
                        val cacheControlIndex = getColumnIndexOrThrow(cursor, "cacheControl")
                        val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                        val count = cursor.count
                        // The list is sized to the cursor's row count, so it holds exactly the
                        // stored rows.
                        val entities = ArrayList<PracticeTestEntity>(count)
                        while (cursor.moveToNext()) {
                            val test = PracticeTestEntity()
                            test.id = cursor.getString(idIndex)
                            test.webId = cursor.getString(webIdIndex)
                            test.name = cursor.getString(nameIndex)
                            test.subName = cursor.getString(subNameIndex)
                            test.shortName = cursor.getString(shortNameIndex)
                            test.description = cursor.getString(descriptionIndex)
                            test.level = cursor.getInt(levelIndex)
                            test.position = cursor.getInt(positionIndex)
                            test.timeAllowed = cursor.getInt(timeAllowedIndex)
                            test.maxMarks = cursor.getInt(maxMarksIndex)
                            test.totalMarks = cursor.getInt(totalMarksIndex)
                            test.maxQuestionCount = cursor.getInt(maxQuestionCountIndex)
                            test.totalQuestionCount = cursor.getInt(totalQuestionCountIndex)
                            test.classId = cursor.getString(classIdIndex)
                            test.almeLinId = cursor.getString(almeLinIdIndex)
                            test.createdOn = cursor.getString(createdOnIndex)
                            test.updatedOn = cursor.getString(updatedOnIndex)
                            test.practiceWebId = cursor.getString(practiceWebIdIndex)
                            test.slug = cursor.getString(slugIndex)
                            test.marksScored = cursor.getDouble(marksScoredIndex)
                            test.timeSpent = cursor.getInt(timeSpentIndex)
                            test.attemptedQuestionCount = cursor.getInt(attemptedQuestionCountIndex)
                            test.client = cursor.getString(clientIndex)
                            test.attemptString = cursor.getString(attemptStringIndex)
                            test.attemptId = cursor.getString(attemptIdIndex)
                            test.lastModified = cursor.getString(lastModifiedIndex)
                            test.cacheControl = cursor.getInt(cacheControlIndex)
                            // Booleans are stored as integers: 1 reads back true and 0 reads back
                            // false.
                            test.isDeleted = cursor.getInt(isDeletedIndex) != 0
                            entities.add(test)
                        }
                        entities
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                    val capacity = freshTests.size
                    val freshIds = ArrayList<String?>(capacity)
                    for (test in freshTests) {
                        freshIds.add(test.id)
                    }
                    // The set drops duplicate ids and may contain null, so a stored test with a
                    // null id counts as present whenever any fresh test has a null id.
                    val set = freshIds.toSet()
                    // Stored tests missing from the response are kept but flagged as deleted
                    val removedTests = ArrayList<PracticeTestEntity>()
                    // Example: fresh ids {a, b} and stored ids {a, c} leave only c here; a is not
                    // flagged because its fresh copy replaces it.
                    for (entity in storedTests) {
                        if (!set.contains(entity.id)) {
                            removedTests.add(entity)
                        }
                    }
                    val removedIterator = removedTests.iterator()
                    while (removedIterator.hasNext()) {
                        removedIterator.next().isDeleted = true
                    }
                    // Flagged rows are appended after the fresh ones, so the insert gets both in a
                    // single list.
                    freshTests.addAll(removedTests)
                    roomDatabase.assertNotSuspendingTransaction()
                    // beginTransaction with setTransactionSuccessful and endTransaction in finally
                    // makes the write all or nothing: if insertTests throws, endTransaction runs
                    // without the success mark and the whole batch rolls back.
                    roomDatabase.beginTransaction()
                    try {
                        (holder.testDao as PracticeTestDao).insertTests(freshTests)
                        roomDatabase.setTransactionSuccessful()
                    } finally {
                        roomDatabase.endTransaction()
                    }
                    // The posted list is the written list, so it contains the tests flagged as
                    // deleted as well as the fresh ones.
                    repository.messageEvent.setValue(FetchSuccess(freshTests))
                    return
                }
                // Reached only for a null response; with reportErrors true the holder is left
                // untouched.
                if (!reportErrors) {
                    val messageEvent = repository.messageEvent
                    val error = GenericErrorResponse("UNKNOWN_ERROR", "")
                    messageEvent.setValue(ErrorResult(error))
                }
                return
            }
            2 -> {
                val response = result as StudyResponse?
                val bookMarkDao = owner as BookMarkDao
                if (response != null) {
                    bookMarkDao.javaClass
                    val subjects = ArrayList<SubjectEntity>()
                    for (subjectResponse in response.subjects) {
                        // The constructor argument is not kept as the short name: shortName is set
                        // from the response below, with the empty string when null.
                        val subject = SubjectEntity("All")
                        subject.id = subjectResponse.id
                        subject.classId = subjectResponse.classId
                        // Null strings from the response become the empty string, so the fresh
                        // subject rows never carry null in these fields.
                        subject.icon = subjectResponse.icon ?: ""
                        subject.position = subjectResponse.position
                        subject.updatedOn = subjectResponse.updatedOn ?: ""
                        subject.name = subjectResponse.name ?: ""
                        subject.shortName = subjectResponse.shortName ?: ""
                        subjects.add(subject)
                    }
                    // The subject database is reached through secondary, then source, then
                    // database, and the write below uses the same AboutPresenter.
                    val multiRoleHandler = bookMarkDao.secondary as MultiRoleHandler
                    val aboutPresenter = multiRoleHandler.source as AboutPresenter
                    aboutPresenter.javaClass
                    // No bind arguments and no WHERE clause, so every stored subject is compared
                    // against this response whatever its classId; a subject of another class
                    // absent from the response gets flagged as deleted.
                    val statement = RoomSQLiteQuery.acquire("SELECT * FROM subject", 0)
                    val roomDatabase = aboutPresenter.database as RoomDatabase
                    roomDatabase.assertNotSuspendingTransaction()
                    val cursor: Cursor = roomDatabase.query(statement, null)
                    val storedSubjects = try {
                        val idIndex = getColumnIndexOrThrow(cursor, "id")
                        val shortNameIndex = getColumnIndexOrThrow(cursor, "shortName")
                        val nameIndex = getColumnIndexOrThrow(cursor, "name")
                        val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
                        val positionIndex = getColumnIndexOrThrow(cursor, "position")
                        val iconIndex = getColumnIndexOrThrow(cursor, "icon")
                        val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                        val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                        val count = cursor.count
                        val entities = ArrayList<SubjectEntity>(count)
                        while (cursor.moveToNext()) {
                            // Stored rows get their short name through the constructor, while the
                            // other fields are assigned afterwards.
                            val subject = SubjectEntity(cursor.getString(shortNameIndex))
                            subject.id = cursor.getString(idIndex)
                            subject.name = cursor.getString(nameIndex)
                            subject.classId = cursor.getString(classIdIndex)
                            subject.position = cursor.getInt(positionIndex)
                            subject.icon = cursor.getString(iconIndex)
                            subject.updatedOn = cursor.getString(updatedOnIndex)
                            subject.isDeleted = cursor.getInt(isDeletedIndex) != 0
                            entities.add(subject)
                        }
                        entities
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                    val capacity = subjects.size
                    val freshIds = ArrayList<String?>(capacity)
                    for (subject in subjects) {
                        freshIds.add(subject.id)
                    }
                    // Matching is by id alone: a stored subject whose id appears in the response
                    // is replaced by the fresh row and is not flagged.
                    val set = freshIds.toSet()
                    // Stored subjects missing from the response are kept but flagged as deleted
                    val removedSubjects = ArrayList<SubjectEntity>()
                    for (entity in storedSubjects) {
                        if (!set.contains(entity.id)) {
                            removedSubjects.add(entity)
                        }
                    }
                    val iterator = removedSubjects.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().isDeleted = true
                    }
                    // The fresh subjects and the flagged ones go to the database together in the
                    // transaction below.
                    subjects.addAll(removedSubjects)
                    val subjectPresenter = multiRoleHandler.source as AboutPresenter
                    val subjectDatabase = subjectPresenter.database as RoomDatabase
                    subjectDatabase.assertNotSuspendingTransaction()
                    // As with the tests, a throw before setTransactionSuccessful rolls back every
                    // subject row.
                    subjectDatabase.beginTransaction()
                    try {
                        (subjectPresenter.testDao as PracticeTestDao).insertTests(subjects)
                        subjectDatabase.setTransactionSuccessful()
                    } finally {
                        subjectDatabase.endTransaction()
                    }
                    // Book rows come from keyBooks through toBook on the same BookMarkDao that
                    // merges them next.
                    val books = ArrayList<Any>()
                    for (bookResponse in response.keyBooks) {
                        books.add(bookMarkDao.toBook(bookResponse))
                    }
                    // extra must be a List here; any other type makes the cast throw after the
                    // subjects have already been committed.
                    bookMarkDao.mergeBooks(books, extra as List<*>)
                    (bookMarkDao.hub as RepositoryHub).insertBooks(books)
                    val liveData = bookMarkDao.liveData as ActionEvent
                    val summaries = ArrayList<BookSummary>()
                    // The summaries are built directly from keyBooks, not read back from the
                    // database, so they contain only the books in this response.
                    for (bookResponse in response.keyBooks) {
                        val bookSummary = BookSummary()
                        bookSummary.id = bookResponse.id
                        bookSummary.name = bookResponse.name ?: ""
                        bookSummary.shortName = bookResponse.shortName ?: ""
                        bookSummary.position = bookResponse.position
                        bookSummary.type = bookResponse.type
                        bookResponse.updatedOn
                        bookResponse.classId
                        val webId = bookResponse.webId
                        val slug = bookResponse.slug ?: ""
                        TextHelper.orDefault(webId, slug)
                        bookResponse.subjectId
                        // Linear search over the response's subjects, not the stored ones; for
                        // example subjectId s2 with subjects [s1, s2] takes s2's shortName, while
                        // an id with no match gives the empty string.
                        val subject = response.subjects.firstOrNull { it.id == bookResponse.subjectId }
                        bookSummary.subjectShortName = subject?.shortName ?: ""
                        summaries.add(bookSummary)
                    }
                    // Posting happens after both the subject transaction and the book insert have
                    // returned.
                    liveData.setValue(FetchSuccess(summaries))
                } else if (!reportErrors) {
                    val liveData = bookMarkDao.liveData as ActionEvent
                    val error = GenericErrorResponse("UNKNOWN_ERROR", "")
                    liveData.setValue(ErrorResult(error))
                }
                return
            }
            else -> {
                // The plans branch handles every kind other than 0, 1 and 2.
                val response = result as PlanListResponse?
                val collection = response?.plans
                val learningRepository = owner as LearningRepository
                // Unlike the other branches, a response with a null or empty plans list goes to
                // the error path too; an empty list posts an ErrorResult unless reportErrors is
                // true.
                if (collection != null && !collection.isEmpty()) {
                    learningRepository.javaClass
                    val freshPlans = ArrayList<PlanEntity>()
                    if (response != null) {
                        val plans = response.plans
                        if (plans != null) {
                            for (dto in plans) {
                                // A plan contributes one row per class id listed in each of its
                                // SKUs, so a plan whose SKUs list no class ids writes no fresh
                                // row.
                                val iterator = dto.skus.iterator()
                                while (iterator.hasNext()) {
                                    // One row per plan and class listed in each SKU
                                    for (classId in (iterator.next() as SkuDto).data) {
                                        // Example: plan P with SKUs whose data lists [c1, c2] and
                                        // [c3] yields three rows, all with id P and with classId
                                        // c1, c2 and c3.
                                        val plan = PlanEntity()
                                        plan.id = dto.id
                                        plan.type = dto.type ?: ""
                                        plan.name = dto.name ?: ""
                                        plan.position = TextHelper.parseIntSafe(dto.position)
                                        plan.discountAmount = TextHelper.parseDoubleSafe(dto.discountAmount)
                                        plan.price = TextHelper.parseDoubleSafe(dto.price)
                                        plan.validTill = dto.validTill
                                        var skus: List<SkuDto>? = dto.skus
                                        val skuCollection = skus
                                        if (skuCollection == null || skuCollection.isEmpty()) {
                                            skus = null
                                        }
                                        val skusJson = if (skus != null) {
                                            val skuListType: Type = learningRepository.tertiary as Type
                                            // The plan's whole SKU list is serialized with the
                                            // Type held in tertiary, so every row of one plan
                                            // carries the same JSON.
                                            JsonUtils.gson().toJson(skus, learningRepository.tertiary as Type)
                                        } else {
                                            null
                                        }
                                        // A plan without serialized SKUs is stored with the empty
                                        // string.
                                        plan.skusString = skusJson ?: ""
                                        plan.classId = classId
                                        freshPlans.add(plan)
                                    }
                                }
                            }
                        }
                    }
                    val appRepositoryFactory = learningRepository.primary as AppRepositoryFactory
                    appRepositoryFactory.javaClass
                    // The requested classId must be a non-null String; it filters both the stored
                    // rows read here and the plans published at the end.
                    val classId = extra as String
                    val profileRepository = appRepositoryFactory.dao as ProfileRepository
                    profileRepository.javaClass
                    // Only stored plans of the requested class are read back, so rows of other
                    // classes are never flagged by this sync, even though fresh rows may carry
                    // other class ids from the SKU data.
                    val statement = RoomSQLiteQuery.acquire("SELECT * FROM plans WHERE classId = ?", 1)
                    statement.bindString(1, classId)
                    val roomDatabase = profileRepository.source as RoomDatabase
                    roomDatabase.assertNotSuspendingTransaction()
                    val cursor: Cursor = roomDatabase.query(statement, null)
                    // The finally block closes the cursor and releases the statement whether or
                    // not reading the rows succeeds.
                    val storedPlans = try {
                        val idIndex = getColumnIndexOrThrow(cursor, "id")
                        val typeIndex = getColumnIndexOrThrow(cursor, "type")
                        val validTillIndex = getColumnIndexOrThrow(cursor, "validTill")
                        val nameIndex = getColumnIndexOrThrow(cursor, "name")
                        val positionIndex = getColumnIndexOrThrow(cursor, "position")
                        val priceIndex = getColumnIndexOrThrow(cursor, "price")
                        val discountAmountIndex = getColumnIndexOrThrow(cursor, "discountAmount")
                        val skusStringIndex = getColumnIndexOrThrow(cursor, "skusString")
                        val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
                        val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                        val count = cursor.count
                        val entities = ArrayList<PlanEntity>(count)
                        while (cursor.moveToNext()) {
                            val plan = PlanEntity()
                            plan.id = cursor.getString(idIndex)
                            plan.type = cursor.getString(typeIndex)
                            plan.validTill = cursor.getString(validTillIndex)
                            plan.name = cursor.getString(nameIndex)
                            plan.position = cursor.getInt(positionIndex)
                            plan.price = cursor.getDouble(priceIndex)
                            plan.discountAmount = cursor.getDouble(discountAmountIndex)
                            plan.skusString = cursor.getString(skusStringIndex)
                            plan.classId = cursor.getString(classIdIndex)
                            // Stored plans keep their isDeleted flag as read; a non-zero value
                            // reads back as true.
                            plan.isDeleted = cursor.getInt(isDeletedIndex) != 0
                            entities.add(plan)
                        }
                        entities
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                    val capacity = freshPlans.size
                    val freshIds = ArrayList<String?>(capacity)
                    for (plan in freshPlans) {
                        freshIds.add(plan.id)
                    }
                    // Matching is by plan id only; a stored row of class c1 stays undeleted
                    // whenever any fresh row has its id, even if that fresh row is for another
                    // class.
                    val set = freshIds.toSet()
                    // Stored plans missing from the response are kept but flagged as deleted
                    val removedPlans = ArrayList<PlanEntity>()
                    for (entity in storedPlans) {
                        if (!set.contains(entity.id)) {
                            removedPlans.add(entity)
                        }
                    }
                    val iterator = removedPlans.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().isDeleted = true
                    }
                    // Flagged plans are appended after the fresh rows and written in the same
                    // batch.
                    freshPlans.addAll(removedPlans)
                    roomDatabase.assertNotSuspendingTransaction()
                    // The insert is wrapped so that a throw leaves no partial set of plans behind.
                    roomDatabase.beginTransaction()
                    try {
                        (profileRepository.adapter as PracticeTestDao).insertTests(freshPlans)
                        roomDatabase.setTransactionSuccessful()
                    } finally {
                        roomDatabase.endTransaction()
                    }
                    val liveData: ActionEvent = learningRepository.secondary as ActionEvent
                    // The payload is read back with classId after the commit, so it reflects the
                    // stored state rather than the mapped list.
                    val plansForClass = profileRepository.getPlans(classId)
                    liveData.setValue(FetchSuccess(plansForClass))
                } else if (!reportErrors) {
                    val liveData = learningRepository.secondary as ActionEvent
                    val error = GenericErrorResponse("UNKNOWN_ERROR", "")
                    liveData.setValue(ErrorResult(error))
                }
                return
            }
        }
    }
}
