/*
 * Writes any app table's rows by pairing each Room insertion adapter with a Table picked from
 * TABLES by kind when it is constructed. createQuery turns that table's column list into the
 * INSERT statement. bind fills the statement by reading each column's field from the entity by
 * reflection. insertAll drops null entries and hands the rest to Room's inherited insert. One
 * instance serves one table, so writing to another table needs another instance, as
 * practiceTestInsertAdapter does for practiceTest.
 */
package practicetest

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The Room insertion adapter of every table, picked by kind (see [TABLES]), written as
 * `INSERT OR REPLACE` so that a row that is synced again replaces the stored one. Each column is
 * bound from the entity property of the same name. When it stands for the practiceTest DAO,
 * [database]/[db] give the database and [practiceTestInsertAdapter] the practiceTest adapter.
 */
class PracticeTestDao(
    @JvmField val database: RoomDatabase,
    @JvmField val kind: Int
) : EntityInsertionAdapter<Any>(database) {

    val db: RoomDatabase
        get() = database

    /**
     * Resolved once, in the constructor: a kind missing from TABLES throws
     * IllegalArgumentException before any insert; for example, kind 12 gives studyList.
     */
    val table: Table = tableOf(kind)

    /**
     * Kind 8 returns this same adapter. Any other kind, such as the kind-12 instance
     * MoreInteractorHolder builds, creates a second kind-8 adapter over the same database on first
     * read.
     */
    val practiceTestInsertAdapter: PracticeTestDao by lazy {
        if (table.name == "practiceTest") this else PracticeTestDao(database, 8)
    }

    val insertionAdapter: PracticeTestDao
        get() = this

    /**
     * For grade this gives INSERT OR REPLACE INTO `grade` (`id`,`name`,`boardId`,`position`)
     * VALUES (?,?,?,?); both lists come from the same columns, so their counts always match.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `${table.name}` (" + table.columns.joinToString(",") { "`$it`" } +
            ") VALUES (" + table.columns.joinToString(",") { "?" } + ")"

    public override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // Starts at 1 because SQLite parameter indexes are 1-based, and follows the same column
        // order as createQuery.
        bindColumns(statement, entity, table.columns, 1)
    }

    fun insertAll(entities: List<*>?) {
        if (entities == null) return
        // Typed as Iterable rather than List, so the next call resolves to Room's inherited
        // insert(Iterable) and does not loop back into the insert(List) overload below.
        val rows: Iterable<Any> = entities.filterNotNull()
        insert(rows)
    }

    fun insert(entities: List<*>?) = insertAll(entities)

    fun insertTests(entities: List<*>?) = insertAll(entities)

    /** A table of the app database (schema in OpenHelperDelegate): its columns and primary key. */
    class Table(val name: String, val primaryKey: List<String>, val columns: List<String>)

    companion object {
        // Names are split on bare commas and not trimmed, so the lists must have no spaces;
        // "id,classId" gives a two-column key.
        private fun table(name: String, primaryKey: String, columns: String) =
            Table(name, primaryKey.split(","), columns.split(","))

        private val QUESTION = table("question", "questionId",
            "questionId,questionType,likes,updatedOn,lastModified,solutions,choices,questionDetails,topics," +
                "webDetails,examDetails,isBookMark,bookMarkId,isReportIssue,isLiked,slug,answerId,answerLikes," +
                "isAnswerLiked,level,points,quizChoices,quizQuestionType,quizAnswer,isDeleted")
        private val SECTION = table("practiceTestSection", "almeLinId,practiceTestId,sectionId,questionId,serialNumber",
            "almeLinId,practiceTestId,sectionId,questionId,serialNumber,sectionName,description,marks,maxMarks," +
                "totalMarks,maxQuestionCount,totalQuestionCount,sectionPosition,questionPosition,isDeleted")
        // Kinds 3 and 6 share this one table.
        private val GRADE = table("grade", "id", "id,name,boardId,position")
        private val PROFILE = table("profile", "phNumber",
            "phNumber,name,email,gender,dob,school,address,pincode,city,state,country,photoUrl,grade,board,createdOn")
        private val PRACTICE_TEST = table("practiceTest", "id",
            "id,webId,name,subName,shortName,description,level,position,timeAllowed,maxMarks,totalMarks," +
                "maxQuestionCount,totalQuestionCount,classId,almeLinId,createdOn,updatedOn,practiceWebId,slug," +
                "marksScored,timeSpent,attemptedQuestionCount,client,attemptString,attemptId,lastModified," +
                "cacheControl,isDeleted")
        private val PLANS = table("plans", "id,classId",
            "id,type,validTill,name,position,price,discountAmount,skusString,classId,isDeleted")

        /** Table by kind, as the DAOs build their adapters. */
        @JvmField
        val TABLES: Map<Int, Table> = mapOf(
            0 to QUESTION,
            1 to SECTION,
            2 to table("board", "id", "id,name,position"),
            3 to GRADE,
            4 to PROFILE,
            5 to table("bookMark", "id", "id,questionId,question,topic,subject,keybook,module,type,subjectId"),
            6 to GRADE,
            7 to table("subject", "id", "id,shortName,name,classId,position,icon,updatedOn,isDeleted"),
            8 to PRACTICE_TEST,
            9 to table("chapter", "id", "id,chapterNumber,name,bookId,subjectId,updatedOn,webId,slug,isDeleted"),
            10 to table("questionTypeMapping", "questionId,bookId,chapterId,questionTypeId,questionType,serialNumber",
                "subjectId,bookId,chapterId,questionId,questionType,questionTypeId,questionTypeName," +
                    "multiQuestionView,position,questionTypePriority,serialNumber,isDeleted"),
            11 to table("trending", "id", "id,classId,title,subTitle,type,item,subject,grade"),
            12 to table("studyList", "id", "id,title,webTitle,description,position,updatedOn,classId"),
            13 to table("studyQuestionList", "id", "id,studyId,questionDetails,studyItemType,position,updatedOn"),
            14 to table("book", "id", "id,name,shortName,position,classId,subjectId,type,updatedOn,webId,isDeleted"),
            15 to PLANS
        )

        // For example, tableOf(16) throws, because TABLES has kinds 0 to 15 only.
        fun tableOf(kind: Int): Table =
            TABLES[kind] ?: throw IllegalArgumentException("No table for kind $kind")

        /**
         * Binds the entity's property of each column name, from index [first] on. Booleans are
         * stored as 0/1, and a null value binds NULL.
         */
        fun bindColumns(statement: SupportSQLiteStatement, entity: Any, columns: List<String>, first: Int) {
            // Parameter index is first + i, so with first = 1 the third column binds at 3.
            columns.forEachIndexed { i, column ->
                val index = first + i
                // Float and Double are checked before Number so that 2.5 binds as 2.5 and not as 2
                // after toLong; any other type is stored as its toString text.
                when (val value = readProperty(entity, column)) {
                    null -> statement.bindNull(index)
                    is String -> statement.bindString(index, value)
                    is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
                    is Float, is Double -> statement.bindDouble(index, (value as Number).toDouble())
                    is Number -> statement.bindLong(index, value.toLong())
                    else -> statement.bindString(index, value.toString())
                }
            }
        }

        private fun readProperty(entity: Any, name: String): Any? {
            var type: Class<*>? = entity.javaClass
            // Walks from the entity's class up through its superclasses, so columns backed by
            // inherited fields are found; the nearest declaring class wins.
            while (type != null) {
                val field = type.declaredFields.firstOrNull { it.name == name }
                if (field != null) {
                    // Needed because Kotlin properties are backed by private fields.
                    field.isAccessible = true
                    return field.get(entity)
                }
                type = type.superclass
            }
            // A column with no matching field fails the whole bind, so the row is not written.
            throw IllegalArgumentException("${entity.javaClass.name} has no column $name")
        }
    }
}
