/*
 * Supplies Room's open helper with the schema hooks for one of two databases, picked by
 * databaseIndex: the WorkManager tables when it is 0 and the app's fifteen tables for any other
 * value. Each constructor that takes a database object first chains to the int constructor, which
 * hands the schema version to the superclass, and only then sets databaseIndex and database. Every
 * hook switches on databaseIndex, so the two fields have to agree. createAllTables runs the CREATE
 * statements and stores an identity hash in room_master_table, and dropAllTables drops the same
 * tables. onValidateSchema builds the expected shape of each table as a TableInfo and compares it
 * with what TableInfo.read finds in the file. In the app branch, dropAllTables, onCreate and
 * onOpen also pass db to each callback in the list that getCallbacks returns.
 */
package app.database.migration;

import androidx.work.impl.WorkDatabase_Impl;

import com.mimevel.core.database.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates, drops and validates the tables of either the WorkManager database or the app database.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Copied from the value the int constructor passes to the superclass: 12 when built for
     * WorkManager, 11 when built for the app. It is final, so it cannot be changed later even
     * though databaseIndex and database can.
     */
    public final int version;
    // 0 selects the WorkManager tables, any other value the app tables.
    public int databaseIndex;
    /**
     * A WorkDatabase_Impl when databaseIndex is 0 and an AppDatabase_Impl otherwise.
     * dropAllTables, onCreate and onOpen cast it to AppDatabase_Impl without a check in the app
     * branch, so a mismatched pair throws ClassCastException.
     */
    public RoomDatabase database;

    /**
     * Builds the delegate for the WorkManager schema. The int constructor runs first with 12, so
     * version and the superclass are set before databaseIndex becomes 0 and the work database is
     * stored for later hooks.
     */
    public OpenHelperDelegate(WorkDatabase_Impl workDatabase) {
        this(12);
        this.databaseIndex = 0;
        this.database = workDatabase;
    }

    /**
     * Checks the 15 app tables in the same order createAllTables creates them. It returns at the
     * first mismatch, so the message names only that table and later tables stay unchecked. A ValidationResult
     * built with true and a null message comes back only when all 15 match.
     */
    private final RoomOpenHelper.ValidationResult validateAppTables(SupportSQLiteDatabase db) {
        // board has three columns, so the map is sized 3. Each Column takes the name, the SQL
        // type, whether it is NOT NULL, its position in the primary key (0 for a column outside
        // the key) and a default value. id is position 1 because the CREATE statement uses PRIMARY
        // KEY(`id`).
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(3);
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        // The table's last column is put on the same line as the set of expected foreign keys is
        // made. The final 0 matches the fact that no app table
        // declares a foreign key.
        hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1)); HashSet foreignKeys = new HashSet(0);
        // No app CREATE statement declares an index, so the expected index set for board stays
        // empty.
        HashSet hashSet = new HashSet(0);
        // Bundles the table name, expected columns, foreign keys and indices into one value, so
        // the whole table can be compared with a single equals call.
        TableInfo expected = new TableInfo("board", hashMap, foreignKeys, hashSet);
        // Reads the live board table from db, as it exists after creation or after any migrations
        // Room has run.
        TableInfo found = TableInfo.read(db, "board");
        // Any change in a column's type, nullability or primary-key position makes the two
        // TableInfo values differ, and the check stops here.
        if (!expected.equals(found)) {
            // The message gives the table name and its entity class, then the expected and found
            // shapes on separate lines, so a failing check shows both sides of the difference.
            return new RoomOpenHelper.ValidationResult(false, "board(com.mimevel.app.onboarding.data.db.board.BoardEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        // grade holds boardId as plain TEXT with no FOREIGN KEY clause in its CREATE statement, so
        // the expected foreign-key set stays empty and no link to board is checked.
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(4);
        hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap2.put("boardId", new TableInfo.Column("boardId", "TEXT", true, 0, null, 1));
        hashMap2.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1)); HashSet foreignKeys2 = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo expected2 = new TableInfo("grade", hashMap2, foreignKeys2, hashSet2);
        TableInfo found2 = TableInfo.read(db, "grade");
        if (!expected2.equals(found2)) {
            return new RoomOpenHelper.ValidationResult(false, "grade(com.mimevel.app.onboarding.data.db.grade.GradeEntity).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
        }
        // The map is keyed by column name, so the order of the puts does not change the
        // comparison. Only each column's name, type, nullability and key position count.
        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(8);
        hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap3.put("shortName", new TableInfo.Column("shortName", "TEXT", true, 0, null, 1));
        hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap3.put("classId", new TableInfo.Column("classId", "TEXT", true, 0, null, 1));
        hashMap3.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap3.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        hashMap3.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1));
        hashMap3.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys3 = new HashSet(0);
        HashSet hashSet3 = new HashSet(0);
        TableInfo expected3 = new TableInfo("subject", hashMap3, foreignKeys3, hashSet3);
        TableInfo found3 = TableInfo.read(db, "subject");
        if (!expected3.equals(found3)) {
            return new RoomOpenHelper.ValidationResult(false, "subject(com.mimevel.app.subject.data.db.SubjectEntity).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
        }
        // book has ten columns, all NOT NULL, with id as the only key column at position 1.
        HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(10);
        hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap4.put("shortName", new TableInfo.Column("shortName", "TEXT", true, 0, null, 1));
        hashMap4.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap4.put("classId", new TableInfo.Column("classId", "TEXT", true, 0, null, 1));
        hashMap4.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 0, null, 1));
        hashMap4.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        hashMap4.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1));
        hashMap4.put("webId", new TableInfo.Column("webId", "TEXT", true, 0, null, 1));
        hashMap4.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys4 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo expected4 = new TableInfo("book", hashMap4, foreignKeys4, hashSet4);
        TableInfo found4 = TableInfo.read(db, "book");
        if (!expected4.equals(found4)) {
            return new RoomOpenHelper.ValidationResult(false, "book(com.mimevel.app.book.data.db.BookEntity).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
        }
        // chapter stores chapterNumber as INTEGER and its link to a book as plain TEXT bookId,
        // again without a foreign key.
        HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(9);
        hashMap5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap5.put("chapterNumber", new TableInfo.Column("chapterNumber", "INTEGER", true, 0, null, 1));
        hashMap5.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap5.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 0, null, 1));
        hashMap5.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 0, null, 1));
        hashMap5.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1));
        hashMap5.put("webId", new TableInfo.Column("webId", "TEXT", true, 0, null, 1));
        hashMap5.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        hashMap5.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys5 = new HashSet(0);
        HashSet hashSet5 = new HashSet(0);
        TableInfo expected5 = new TableInfo("chapter", hashMap5, foreignKeys5, hashSet5);
        TableInfo found5 = TableInfo.read(db, "chapter");
        if (!expected5.equals(found5)) {
            return new RoomOpenHelper.ValidationResult(false, "chapter(com.mimevel.app.chapter.data.db.ChapterEntity).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
        }
        // Capacity 25 counts the 24 columns put below plus isDeleted, put last.
        HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(25);
        // question is keyed by questionId rather than id, so questionId takes position 1 and each
        // of the other columns has 0.
        hashMap6.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 1, null, 1));
        hashMap6.put("questionType", new TableInfo.Column("questionType", "TEXT", true, 0, null, 1));
        hashMap6.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, 1));
        hashMap6.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1));
        hashMap6.put("lastModified", new TableInfo.Column("lastModified", "TEXT", true, 0, null, 1));
        hashMap6.put("solutions", new TableInfo.Column("solutions", "TEXT", true, 0, null, 1));
        hashMap6.put("choices", new TableInfo.Column("choices", "TEXT", true, 0, null, 1));
        hashMap6.put("questionDetails", new TableInfo.Column("questionDetails", "TEXT", true, 0, null, 1));
        hashMap6.put("topics", new TableInfo.Column("topics", "TEXT", true, 0, null, 1));
        hashMap6.put("webDetails", new TableInfo.Column("webDetails", "TEXT", true, 0, null, 1));
        hashMap6.put("examDetails", new TableInfo.Column("examDetails", "TEXT", true, 0, null, 1));
        hashMap6.put("isBookMark", new TableInfo.Column("isBookMark", "INTEGER", true, 0, null, 1));
        hashMap6.put("bookMarkId", new TableInfo.Column("bookMarkId", "TEXT", true, 0, null, 1));
        hashMap6.put("isReportIssue", new TableInfo.Column("isReportIssue", "INTEGER", true, 0, null, 1));
        hashMap6.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, 1));
        hashMap6.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        hashMap6.put("answerId", new TableInfo.Column("answerId", "TEXT", true, 0, null, 1));
        hashMap6.put("answerLikes", new TableInfo.Column("answerLikes", "INTEGER", true, 0, null, 1));
        hashMap6.put("isAnswerLiked", new TableInfo.Column("isAnswerLiked", "INTEGER", true, 0, null, 1));
        hashMap6.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, 1));
        hashMap6.put("points", new TableInfo.Column("points", "TEXT", true, 0, null, 1));
        hashMap6.put("quizChoices", new TableInfo.Column("quizChoices", "TEXT", true, 0, null, 1));
        hashMap6.put("quizQuestionType", new TableInfo.Column("quizQuestionType", "TEXT", true, 0, null, 1));
        hashMap6.put("quizAnswer", new TableInfo.Column("quizAnswer", "TEXT", true, 0, null, 1));
        hashMap6.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys6 = new HashSet(0);
        HashSet hashSet6 = new HashSet(0);
        // The expected TableInfo is named "question", which must match the name used in the CREATE
        // statement and in TableInfo.read below.
        TableInfo expected6 = new TableInfo("question", hashMap6, foreignKeys6, hashSet6);
        TableInfo found6 = TableInfo.read(db, "question");
        if (!expected6.equals(found6)) {
            return new RoomOpenHelper.ValidationResult(false, "question(com.mimevel.app.question.data.db.QuestionEntity).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
        }
        // profile is keyed by phNumber, the only column given position 1. All fifteen columns are
        // NOT NULL in its CREATE statement, so each Column is built with true.
        HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(15);
        hashMap7.put("phNumber", new TableInfo.Column("phNumber", "TEXT", true, 1, null, 1));
        hashMap7.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap7.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        hashMap7.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
        hashMap7.put("dob", new TableInfo.Column("dob", "TEXT", true, 0, null, 1));
        hashMap7.put("school", new TableInfo.Column("school", "TEXT", true, 0, null, 1));
        hashMap7.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        hashMap7.put("pincode", new TableInfo.Column("pincode", "TEXT", true, 0, null, 1));
        hashMap7.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
        hashMap7.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        hashMap7.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        hashMap7.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", true, 0, null, 1));
        hashMap7.put("grade", new TableInfo.Column("grade", "TEXT", true, 0, null, 1));
        hashMap7.put("board", new TableInfo.Column("board", "TEXT", true, 0, null, 1));
        hashMap7.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, 1)); HashSet foreignKeys7 = new HashSet(0);
        HashSet hashSet7 = new HashSet(0);
        TableInfo expected7 = new TableInfo("profile", hashMap7, foreignKeys7, hashSet7);
        TableInfo found7 = TableInfo.read(db, "profile");
        if (!expected7.equals(found7)) {
            return new RoomOpenHelper.ValidationResult(false, "profile(com.mimevel.app.profile.data.db.ProfileEntity).\n Expected:\n" + expected7 + "\n Found:\n" + found7);
        }
        // bookMark has nine columns. id is its key, and questionId and subjectId are ordinary TEXT
        // columns with position 0.
        HashMap<String, TableInfo.Column> hashMap8 = new HashMap<>(9);
        hashMap8.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap8.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 0, null, 1));
        hashMap8.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, 1));
        hashMap8.put("topic", new TableInfo.Column("topic", "TEXT", true, 0, null, 1));
        hashMap8.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        hashMap8.put("keybook", new TableInfo.Column("keybook", "TEXT", true, 0, null, 1));
        hashMap8.put("module", new TableInfo.Column("module", "TEXT", true, 0, null, 1));
        hashMap8.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // bookMark ends with subjectId, the last column of its CREATE statement, so that column
        // is put last here.
        hashMap8.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 0, null, 1)); HashSet foreignKeys8 = new HashSet(0);
        HashSet hashSet8 = new HashSet(0);
        TableInfo expected8 = new TableInfo("bookMark", hashMap8, foreignKeys8, hashSet8);
        TableInfo found8 = TableInfo.read(db, "bookMark");
        if (!expected8.equals(found8)) {
            return new RoomOpenHelper.ValidationResult(false, "bookMark(com.mimevel.app.bookmark.data.db.BookMarkEntity).\n Expected:\n" + expected8 + "\n Found:\n" + found8);
        }
        // trending has eight columns, and its CREATE statement declares neither foreign keys nor
        // indices.
        HashMap<String, TableInfo.Column> hashMap9 = new HashMap<>(8);
        hashMap9.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap9.put("classId", new TableInfo.Column("classId", "TEXT", true, 0, null, 1));
        hashMap9.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap9.put("subTitle", new TableInfo.Column("subTitle", "TEXT", true, 0, null, 1));
        hashMap9.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        hashMap9.put("item", new TableInfo.Column("item", "TEXT", true, 0, null, 1));
        hashMap9.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        hashMap9.put("grade", new TableInfo.Column("grade", "TEXT", true, 0, null, 1)); HashSet foreignKeys9 = new HashSet(0);
        HashSet hashSet9 = new HashSet(0);
        TableInfo expected9 = new TableInfo("trending", hashMap9, foreignKeys9, hashSet9);
        TableInfo found9 = TableInfo.read(db, "trending");
        if (!expected9.equals(found9)) {
            return new RoomOpenHelper.ValidationResult(false, "trending(com.mimevel.app.trending.data.db.TrendingEntity).\n Expected:\n" + expected9 + "\n Found:\n" + found9);
        }
        // questionTypeMapping has a six-column key. Positions follow the PRIMARY KEY clause, not
        // the column order: questionId 1, bookId 2, chapterId 3, questionTypeId 4, questionType 5,
        // serialNumber 6.
        HashMap<String, TableInfo.Column> hashMap10 = new HashMap<>(12);
        // subjectId is the first column in the CREATE statement but is not in the key, so its
        // position is 0.
        hashMap10.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 0, null, 1));
        hashMap10.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 2, null, 1));
        hashMap10.put("chapterId", new TableInfo.Column("chapterId", "TEXT", true, 3, null, 1));
        hashMap10.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 1, null, 1));
        // questionType gets 5 and questionTypeId gets 4 because questionTypeId comes first in the
        // PRIMARY KEY clause, even though questionType comes first among the columns.
        hashMap10.put("questionType", new TableInfo.Column("questionType", "TEXT", true, 5, null, 1));
        hashMap10.put("questionTypeId", new TableInfo.Column("questionTypeId", "TEXT", true, 4, null, 1));
        hashMap10.put("questionTypeName", new TableInfo.Column("questionTypeName", "TEXT", true, 0, null, 1));
        hashMap10.put("multiQuestionView", new TableInfo.Column("multiQuestionView", "INTEGER", true, 0, null, 1));
        hashMap10.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap10.put("questionTypePriority", new TableInfo.Column("questionTypePriority", "INTEGER", true, 0, null, 1));
        // serialNumber closes the PRIMARY KEY clause, so it takes the highest position, 6.
        // Reordering that clause in createAllTables would change these numbers and fail
        // validation.
        hashMap10.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 6, null, 1));
        hashMap10.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys10 = new HashSet(0);
        HashSet hashSet10 = new HashSet(0);
        TableInfo expected10 = new TableInfo("questionTypeMapping", hashMap10, foreignKeys10, hashSet10);
        TableInfo found10 = TableInfo.read(db, "questionTypeMapping");
        if (!expected10.equals(found10)) {
            return new RoomOpenHelper.ValidationResult(false, "questionTypeMapping(com.mimevel.app.question.data.db.QuestionTypeMappingEntity).\n Expected:\n" + expected10 + "\n Found:\n" + found10);
        }
        // studyList has seven columns keyed by id. classId is an ordinary TEXT column here, unlike
        // in plans.
        HashMap<String, TableInfo.Column> hashMap11 = new HashMap<>(7);
        hashMap11.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap11.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap11.put("webTitle", new TableInfo.Column("webTitle", "TEXT", true, 0, null, 1));
        hashMap11.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        hashMap11.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap11.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1));
        hashMap11.put("classId", new TableInfo.Column("classId", "TEXT", true, 0, null, 1)); HashSet foreignKeys11 = new HashSet(0);
        HashSet hashSet11 = new HashSet(0);
        TableInfo expected11 = new TableInfo("studyList", hashMap11, foreignKeys11, hashSet11);
        TableInfo found11 = TableInfo.read(db, "studyList");
        if (!expected11.equals(found11)) {
            return new RoomOpenHelper.ValidationResult(false, "studyList(com.mimevel.app.studylist.data.db.StudyListEntity).\n Expected:\n" + expected11 + "\n Found:\n" + found11);
        }
        // studyQuestionList points to its list through studyId, a plain TEXT column with no
        // foreign key.
        HashMap<String, TableInfo.Column> hashMap12 = new HashMap<>(6);
        hashMap12.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap12.put("studyId", new TableInfo.Column("studyId", "TEXT", true, 0, null, 1));
        hashMap12.put("questionDetails", new TableInfo.Column("questionDetails", "TEXT", true, 0, null, 1));
        hashMap12.put("studyItemType", new TableInfo.Column("studyItemType", "TEXT", true, 0, null, 1));
        hashMap12.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap12.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1)); HashSet foreignKeys12 = new HashSet(0);
        HashSet hashSet12 = new HashSet(0);
        TableInfo expected12 = new TableInfo("studyQuestionList", hashMap12, foreignKeys12, hashSet12);
        TableInfo found12 = TableInfo.read(db, "studyQuestionList");
        if (!expected12.equals(found12)) {
            return new RoomOpenHelper.ValidationResult(false, "studyQuestionList(com.mimevel.app.studylist.data.db.StudyQuestionEntity).\n Expected:\n" + expected12 + "\n Found:\n" + found12);
        }
        // practiceTest is the widest app table, with 28 columns, so the map is sized 28.
        HashMap<String, TableInfo.Column> hashMap13 = new HashMap<>(28);
        hashMap13.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap13.put("webId", new TableInfo.Column("webId", "TEXT", true, 0, null, 1));
        hashMap13.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap13.put("subName", new TableInfo.Column("subName", "TEXT", true, 0, null, 1));
        hashMap13.put("shortName", new TableInfo.Column("shortName", "TEXT", true, 0, null, 1));
        hashMap13.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        hashMap13.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        hashMap13.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap13.put("timeAllowed", new TableInfo.Column("timeAllowed", "INTEGER", true, 0, null, 1));
        hashMap13.put("maxMarks", new TableInfo.Column("maxMarks", "INTEGER", true, 0, null, 1));
        hashMap13.put("totalMarks", new TableInfo.Column("totalMarks", "INTEGER", true, 0, null, 1));
        hashMap13.put("maxQuestionCount", new TableInfo.Column("maxQuestionCount", "INTEGER", true, 0, null, 1));
        hashMap13.put("totalQuestionCount", new TableInfo.Column("totalQuestionCount", "INTEGER", true, 0, null, 1));
        hashMap13.put("classId", new TableInfo.Column("classId", "TEXT", true, 0, null, 1));
        hashMap13.put("almeLinId", new TableInfo.Column("almeLinId", "TEXT", true, 0, null, 1));
        hashMap13.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, 1));
        hashMap13.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, 1));
        hashMap13.put("practiceWebId", new TableInfo.Column("practiceWebId", "TEXT", true, 0, null, 1));
        hashMap13.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        // marksScored is the only REAL column in practiceTest. Every other numeric column in this
        // table is INTEGER.
        hashMap13.put("marksScored", new TableInfo.Column("marksScored", "REAL", true, 0, null, 1));
        hashMap13.put("timeSpent", new TableInfo.Column("timeSpent", "INTEGER", true, 0, null, 1));
        hashMap13.put("attemptedQuestionCount", new TableInfo.Column("attemptedQuestionCount", "INTEGER", true, 0, null, 1));
        hashMap13.put("client", new TableInfo.Column("client", "TEXT", true, 0, null, 1));
        hashMap13.put("attemptString", new TableInfo.Column("attemptString", "TEXT", true, 0, null, 1));
        hashMap13.put("attemptId", new TableInfo.Column("attemptId", "TEXT", true, 0, null, 1));
        hashMap13.put("lastModified", new TableInfo.Column("lastModified", "TEXT", true, 0, null, 1));
        // cacheControl and isDeleted are stored as INTEGER, matching the CREATE statement.
        hashMap13.put("cacheControl", new TableInfo.Column("cacheControl", "INTEGER", true, 0, null, 1));
        hashMap13.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys13 = new HashSet(0);
        HashSet hashSet13 = new HashSet(0);
        TableInfo expected13 = new TableInfo("practiceTest", hashMap13, foreignKeys13, hashSet13);
        TableInfo found13 = TableInfo.read(db, "practiceTest");
        if (!expected13.equals(found13)) {
            return new RoomOpenHelper.ValidationResult(false, "practiceTest(com.mimevel.app.practicetest.data.db.PracticeTestEntity).\n Expected:\n" + expected13 + "\n Found:\n" + found13);
        }
        // practiceTestSection has fifteen columns, five of them in the key.
        HashMap<String, TableInfo.Column> hashMap14 = new HashMap<>(15);
        // Five key columns numbered 1 to 5, in the order of PRIMARY KEY(almeLinId,
        // practiceTestId, sectionId, questionId, serialNumber).
        hashMap14.put("almeLinId", new TableInfo.Column("almeLinId", "TEXT", true, 1, null, 1));
        hashMap14.put("practiceTestId", new TableInfo.Column("practiceTestId", "TEXT", true, 2, null, 1));
        hashMap14.put("sectionId", new TableInfo.Column("sectionId", "TEXT", true, 3, null, 1));
        hashMap14.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 4, null, 1));
        hashMap14.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 5, null, 1));
        // From here on every column is outside the key, so each one has position 0.
        hashMap14.put("sectionName", new TableInfo.Column("sectionName", "TEXT", true, 0, null, 1));
        hashMap14.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        hashMap14.put("marks", new TableInfo.Column("marks", "INTEGER", true, 0, null, 1));
        hashMap14.put("maxMarks", new TableInfo.Column("maxMarks", "INTEGER", true, 0, null, 1));
        hashMap14.put("totalMarks", new TableInfo.Column("totalMarks", "INTEGER", true, 0, null, 1));
        hashMap14.put("maxQuestionCount", new TableInfo.Column("maxQuestionCount", "INTEGER", true, 0, null, 1));
        hashMap14.put("totalQuestionCount", new TableInfo.Column("totalQuestionCount", "INTEGER", true, 0, null, 1));
        hashMap14.put("sectionPosition", new TableInfo.Column("sectionPosition", "INTEGER", true, 0, null, 1));
        hashMap14.put("questionPosition", new TableInfo.Column("questionPosition", "INTEGER", true, 0, null, 1));
        hashMap14.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys14 = new HashSet(0);
        HashSet hashSet14 = new HashSet(0);
        TableInfo expected14 = new TableInfo("practiceTestSection", hashMap14, foreignKeys14, hashSet14);
        TableInfo found14 = TableInfo.read(db, "practiceTestSection");
        if (!expected14.equals(found14)) {
            return new RoomOpenHelper.ValidationResult(false, "practiceTestSection(com.mimevel.app.practicetest.data.db.PracticeTestSectionEntity).\n Expected:\n" + expected14 + "\n Found:\n" + found14);
        }
        // plans has ten columns and a two-column key, PRIMARY KEY(`id`, `classId`).
        HashMap<String, TableInfo.Column> hashMap15 = new HashMap<>(10);
        hashMap15.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap15.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        hashMap15.put("validTill", new TableInfo.Column("validTill", "TEXT", true, 0, null, 1));
        hashMap15.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap15.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap15.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        hashMap15.put("discountAmount", new TableInfo.Column("discountAmount", "REAL", true, 0, null, 1));
        hashMap15.put("skusString", new TableInfo.Column("skusString", "TEXT", true, 0, null, 1));
        // classId is the ninth column but the second member of the key, so it has position 2 while
        // id has 1.
        hashMap15.put("classId", new TableInfo.Column("classId", "TEXT", true, 2, null, 1));
        hashMap15.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1)); HashSet foreignKeys15 = new HashSet(0);
        HashSet hashSet15 = new HashSet(0);
        TableInfo expected15 = new TableInfo("plans", hashMap15, foreignKeys15, hashSet15);
        TableInfo found15 = TableInfo.read(db, "plans");
        // The last table is returned directly. It is reached only when the fourteen tables before
        // it all matched, so a plans match yields the single success result.
        return !expected15.equals(found15) ? new RoomOpenHelper.ValidationResult(false, "plans(com.mimevel.app.plan.data.db.PlanEntity).\n Expected:\n" + expected15 + "\n Found:\n" + found15) : new RoomOpenHelper.ValidationResult(true, (String) null);
    }

    /**
     * Each branch runs only IF NOT EXISTS statements. Calling this on a file that already has a
     * table leaves that table unchanged, even if its columns differ, and onValidateSchema is what
     * catches such a difference.
     */
    public final void createAllTables(SupportSQLiteDatabase db) {
        switch (this.databaseIndex) {
            case 0:
                // Dependency names WorkSpec as its parent before WorkSpec is created. SQLite
                // accepts this because it resolves foreign-key parents when rows change, not when
                // the child table is created.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Both foreign-key columns of Dependency get their own non-unique index.
                // onValidateSchema expects exactly these two indices.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                // input_merger_class_name, required_network_type and content_uri_triggers have no
                // NOT NULL, so validation builds those three Columns with false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                // WorkSpec gets two single-column indices, on schedule_requested_at and
                // period_start_time, and the validation for WorkSpec lists the same two.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                // The WorkTag key is (tag, work_spec_id). Only work_spec_id is a foreign key, and
                // it gets its own index below.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                // SystemIdInfo is keyed by work_spec_id alone and gets no separate index, so its
                // expected index set is empty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                // WorkProgress has one row per work_spec_id, which cascades with WorkSpec on
                // update and delete like the other child tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Preference is the only WorkManager table with no foreign key. long_value may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                // Room stores the schema's identity hash in this table.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // id is the primary key and INSERT OR REPLACE is used, so running this again
                // overwrites the one row rather than adding a second. Room reads the hash back on
                // later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                // Returns rather than falling into the default branch, which would also create the
                // app tables in the WorkManager file.
                return;
            default:
                // The default branch covers every databaseIndex other than 0, not only 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `board` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `grade` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `boardId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `subject` (`id` TEXT NOT NULL, `shortName` TEXT NOT NULL, `name` TEXT NOT NULL, `classId` TEXT NOT NULL, `position` INTEGER NOT NULL, `icon` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `book` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `shortName` TEXT NOT NULL, `position` INTEGER NOT NULL, `classId` TEXT NOT NULL, `subjectId` TEXT NOT NULL, `type` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `webId` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `chapter` (`id` TEXT NOT NULL, `chapterNumber` INTEGER NOT NULL, `name` TEXT NOT NULL, `bookId` TEXT NOT NULL, `subjectId` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `webId` TEXT NOT NULL, `slug` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `question` (`questionId` TEXT NOT NULL, `questionType` TEXT NOT NULL, `likes` INTEGER NOT NULL, `updatedOn` TEXT NOT NULL, `lastModified` TEXT NOT NULL, `solutions` TEXT NOT NULL, `choices` TEXT NOT NULL, `questionDetails` TEXT NOT NULL, `topics` TEXT NOT NULL, `webDetails` TEXT NOT NULL, `examDetails` TEXT NOT NULL, `isBookMark` INTEGER NOT NULL, `bookMarkId` TEXT NOT NULL, `isReportIssue` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `slug` TEXT NOT NULL, `answerId` TEXT NOT NULL, `answerLikes` INTEGER NOT NULL, `isAnswerLiked` INTEGER NOT NULL, `level` TEXT NOT NULL, `points` TEXT NOT NULL, `quizChoices` TEXT NOT NULL, `quizQuestionType` TEXT NOT NULL, `quizAnswer` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`phNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `gender` TEXT NOT NULL, `dob` TEXT NOT NULL, `school` TEXT NOT NULL, `address` TEXT NOT NULL, `pincode` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `country` TEXT NOT NULL, `photoUrl` TEXT NOT NULL, `grade` TEXT NOT NULL, `board` TEXT NOT NULL, `createdOn` TEXT NOT NULL, PRIMARY KEY(`phNumber`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookMark` (`id` TEXT NOT NULL, `questionId` TEXT NOT NULL, `question` TEXT NOT NULL, `topic` TEXT NOT NULL, `subject` TEXT NOT NULL, `keybook` TEXT NOT NULL, `module` TEXT NOT NULL, `type` TEXT NOT NULL, `subjectId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `trending` (`id` TEXT NOT NULL, `classId` TEXT NOT NULL, `title` TEXT NOT NULL, `subTitle` TEXT NOT NULL, `type` TEXT NOT NULL, `item` TEXT NOT NULL, `subject` TEXT NOT NULL, `grade` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The order of this PRIMARY KEY clause sets the key positions that
                // validateAppTables expects, from questionId at 1 to serialNumber at 6.
                db.execSQL("CREATE TABLE IF NOT EXISTS `questionTypeMapping` (`subjectId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `questionType` TEXT NOT NULL, `questionTypeId` TEXT NOT NULL, `questionTypeName` TEXT NOT NULL, `multiQuestionView` INTEGER NOT NULL, `position` INTEGER NOT NULL, `questionTypePriority` INTEGER NOT NULL, `serialNumber` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`questionId`, `bookId`, `chapterId`, `questionTypeId`, `questionType`, `serialNumber`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `studyList` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `webTitle` TEXT NOT NULL, `description` TEXT NOT NULL, `position` INTEGER NOT NULL, `updatedOn` TEXT NOT NULL, `classId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `studyQuestionList` (`id` TEXT NOT NULL, `studyId` TEXT NOT NULL, `questionDetails` TEXT NOT NULL, `studyItemType` TEXT NOT NULL, `position` INTEGER NOT NULL, `updatedOn` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `practiceTest` (`id` TEXT NOT NULL, `webId` TEXT NOT NULL, `name` TEXT NOT NULL, `subName` TEXT NOT NULL, `shortName` TEXT NOT NULL, `description` TEXT NOT NULL, `level` INTEGER NOT NULL, `position` INTEGER NOT NULL, `timeAllowed` INTEGER NOT NULL, `maxMarks` INTEGER NOT NULL, `totalMarks` INTEGER NOT NULL, `maxQuestionCount` INTEGER NOT NULL, `totalQuestionCount` INTEGER NOT NULL, `classId` TEXT NOT NULL, `almeLinId` TEXT NOT NULL, `createdOn` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `practiceWebId` TEXT NOT NULL, `slug` TEXT NOT NULL, `marksScored` REAL NOT NULL, `timeSpent` INTEGER NOT NULL, `attemptedQuestionCount` INTEGER NOT NULL, `client` TEXT NOT NULL, `attemptString` TEXT NOT NULL, `attemptId` TEXT NOT NULL, `lastModified` TEXT NOT NULL, `cacheControl` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The five key columns are listed first and in key order, so their positions 1 to
                // 5 match their column order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `practiceTestSection` (`almeLinId` TEXT NOT NULL, `practiceTestId` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `sectionName` TEXT NOT NULL, `description` TEXT NOT NULL, `marks` INTEGER NOT NULL, `maxMarks` INTEGER NOT NULL, `totalMarks` INTEGER NOT NULL, `maxQuestionCount` INTEGER NOT NULL, `totalQuestionCount` INTEGER NOT NULL, `sectionPosition` INTEGER NOT NULL, `questionPosition` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`almeLinId`, `practiceTestId`, `sectionId`, `questionId`, `serialNumber`))");
                // plans is the only app table with a two-column key, combining id and classId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `plans` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `validTill` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `price` REAL NOT NULL, `discountAmount` REAL NOT NULL, `skusString` TEXT NOT NULL, `classId` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`, `classId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The app schema stores its own hash, which differs from the one the WorkManager
                // branch writes.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '018fc6053996b90a0f6db556c410cb86')");
                return;
        }
    }

    /**
     * Room's open helper calls this when it discards the schema rather than migrating it, and then
     * creates the tables again. Each branch drops only its own tables and leaves room_master_table
     * in place.
     */
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Read before the switch but used only by the app branch, for its callbacks.
        RoomDatabase roomDatabase = this.database;
        switch (this.databaseIndex) {
            case 0:
                // Dependency and the other tables that reference WorkSpec are dropped in the
                // listed order. IF EXISTS keeps a drop of a missing table from raising an error.
                db.execSQL("DROP TABLE IF EXISTS `Dependency`");
                db.execSQL("DROP TABLE IF EXISTS `WorkSpec`");
                db.execSQL("DROP TABLE IF EXISTS `WorkTag`");
                db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`");
                db.execSQL("DROP TABLE IF EXISTS `WorkName`");
                db.execSQL("DROP TABLE IF EXISTS `WorkProgress`");
                db.execSQL("DROP TABLE IF EXISTS `Preference`");
                // The WorkManager branch notifies no callbacks after dropping its tables.
                return;
            default:
                db.execSQL("DROP TABLE IF EXISTS `board`");
                db.execSQL("DROP TABLE IF EXISTS `grade`");
                db.execSQL("DROP TABLE IF EXISTS `subject`");
                db.execSQL("DROP TABLE IF EXISTS `book`");
                db.execSQL("DROP TABLE IF EXISTS `chapter`");
                db.execSQL("DROP TABLE IF EXISTS `question`");
                db.execSQL("DROP TABLE IF EXISTS `profile`");
                db.execSQL("DROP TABLE IF EXISTS `bookMark`");
                db.execSQL("DROP TABLE IF EXISTS `trending`");
                db.execSQL("DROP TABLE IF EXISTS `questionTypeMapping`");
                db.execSQL("DROP TABLE IF EXISTS `studyList`");
                db.execSQL("DROP TABLE IF EXISTS `studyQuestionList`");
                db.execSQL("DROP TABLE IF EXISTS `practiceTest`");
                db.execSQL("DROP TABLE IF EXISTS `practiceTestSection`");
                db.execSQL("DROP TABLE IF EXISTS `plans`");
                // Runs after all fifteen drops, so each callback's onDestructiveMigration sees db
                // with the app tables already gone.
                List list = ((AppDatabase_Impl) roomDatabase).getCallbacks();
                // A null list means no callbacks, so nothing more runs. An empty list has the same
                // result.
                if (list != null) {
                    for (RoomDatabase.Callback next : (List<RoomDatabase.Callback>) list) {
                        next.onDestructiveMigration(db);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Executes nothing on db itself. It only runs the database's callbacks when that list is
     * non-null.
     */
    public final void onCreate(SupportSQLiteDatabase db) {
        RoomDatabase roomDatabase = this.database;
        // Only the app branch does any work. The WorkManager branch returns at once.
        switch (this.databaseIndex) {
            case 0:
                return;
            default:
                // Room's open helper calls this after createAllTables on a new file, so each
                // callback's onCreate runs with the app tables already in place.
                List list = ((AppDatabase_Impl) roomDatabase).getCallbacks();
                if (list != null) {
                    for (RoomDatabase.Callback next : (List<RoomDatabase.Callback>) list) {
                        next.onCreate(db);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Called each time the file is opened, after creation, migration and validation have finished.
     */
    public final void onOpen(SupportSQLiteDatabase db) {
        switch (this.databaseIndex) {
            case 0:
                db.execSQL("PRAGMA foreign_keys = ON");
                return;
            default:
                ((AppDatabase_Impl) this.database).attach(db);
                ((AppDatabase_Impl) this.database).initInvalidationTracker(db);
                // The callbacks are read only after attach and initInvalidationTracker have run
                // with db, so each callback's onOpen comes after that setup.
                List list2 = ((AppDatabase_Impl) this.database).getCallbacks();
                if (list2 != null) {
                    for (RoomDatabase.Callback next : (List<RoomDatabase.Callback>) list2) {
                        // One onOpen(db) per callback, in the order they were added.
                        next.onOpen(db);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Room's open helper calls this before running migrations. Both branches make the same call,
     * so databaseIndex does not change what happens here.
     */
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        switch (this.databaseIndex) {
            case 0:
                // Drops Room's FTS sync triggers from db before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
                return;
            default:
                DBUtil.dropFtsSyncTriggers(db);
                return;
        }
    }

    /**
     * Returns a failed ValidationResult at the first table whose shape differs, and the success
     * result only when every table of the chosen schema matches.
     */
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        switch (this.databaseIndex) {
            case 0:
                // Dependency's key is (work_spec_id, prerequisite_id), so the two columns take
                // positions 1 and 2.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(2);
                hashMap.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                hashMap.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2, null, 1)); HashSet foreignKeys = new HashSet(2);
                // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action,
                // the child columns and the parent columns. Both actions are CASCADE, matching the
                // CREATE statement.
                foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
                // Two non-unique indices are expected, one for each foreign-key column of
                // Dependency.
                HashSet hashSet = new HashSet(2);
                // false marks the index as not unique, matching CREATE INDEX without UNIQUE.
                hashSet.add(new TableInfo.Index("index_Dependency_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
                hashSet.add(new TableInfo.Index("index_Dependency_prerequisite_id", false, Arrays.asList(new String[]{"prerequisite_id"})));
                TableInfo expected = new TableInfo("Dependency", hashMap, foreignKeys, hashSet);
                TableInfo found = TableInfo.read(db, "Dependency");
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                // WorkSpec has 25 columns keyed by id.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(25);
                hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap2.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                hashMap2.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", true, 0, null, 1));
                // false here because the CREATE statement leaves input_merger_class_name without
                // NOT NULL.
                hashMap2.put("input_merger_class_name", new TableInfo.Column("input_merger_class_name", "TEXT", false, 0, null, 1));
                hashMap2.put("input", new TableInfo.Column("input", "BLOB", true, 0, null, 1));
                hashMap2.put("output", new TableInfo.Column("output", "BLOB", true, 0, null, 1));
                hashMap2.put("initial_delay", new TableInfo.Column("initial_delay", "INTEGER", true, 0, null, 1));
                hashMap2.put("interval_duration", new TableInfo.Column("interval_duration", "INTEGER", true, 0, null, 1));
                hashMap2.put("flex_duration", new TableInfo.Column("flex_duration", "INTEGER", true, 0, null, 1));
                hashMap2.put("run_attempt_count", new TableInfo.Column("run_attempt_count", "INTEGER", true, 0, null, 1));
                hashMap2.put("backoff_policy", new TableInfo.Column("backoff_policy", "INTEGER", true, 0, null, 1));
                hashMap2.put("backoff_delay_duration", new TableInfo.Column("backoff_delay_duration", "INTEGER", true, 0, null, 1));
                hashMap2.put("period_start_time", new TableInfo.Column("period_start_time", "INTEGER", true, 0, null, 1));
                hashMap2.put("minimum_retention_duration", new TableInfo.Column("minimum_retention_duration", "INTEGER", true, 0, null, 1));
                hashMap2.put("schedule_requested_at", new TableInfo.Column("schedule_requested_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("run_in_foreground", new TableInfo.Column("run_in_foreground", "INTEGER", true, 0, null, 1));
                hashMap2.put("out_of_quota_policy", new TableInfo.Column("out_of_quota_policy", "INTEGER", true, 0, null, 1));
                // required_network_type is nullable, so it is built with false like
                // input_merger_class_name.
                hashMap2.put("required_network_type", new TableInfo.Column("required_network_type", "INTEGER", false, 0, null, 1));
                hashMap2.put("requires_charging", new TableInfo.Column("requires_charging", "INTEGER", true, 0, null, 1));
                hashMap2.put("requires_device_idle", new TableInfo.Column("requires_device_idle", "INTEGER", true, 0, null, 1));
                hashMap2.put("requires_battery_not_low", new TableInfo.Column("requires_battery_not_low", "INTEGER", true, 0, null, 1));
                hashMap2.put("requires_storage_not_low", new TableInfo.Column("requires_storage_not_low", "INTEGER", true, 0, null, 1));
                hashMap2.put("trigger_content_update_delay", new TableInfo.Column("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
                hashMap2.put("trigger_max_content_delay", new TableInfo.Column("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
                // WorkSpec references no other table, so its foreign-key set is empty, but it
                // expects the two indices created with it.
                hashMap2.put("content_uri_triggers", new TableInfo.Column("content_uri_triggers", "BLOB", false, 0, null, 1)); HashSet foreignKeys2 = new HashSet(0);
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new TableInfo.Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList(new String[]{"schedule_requested_at"})));
                hashSet2.add(new TableInfo.Index("index_WorkSpec_period_start_time", false, Arrays.asList(new String[]{"period_start_time"})));
                TableInfo expected2 = new TableInfo("WorkSpec", hashMap2, foreignKeys2, hashSet2);
                TableInfo found2 = TableInfo.read(db, "WorkSpec");
                if (!expected2.equals(found2)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
                }
                // WorkTag's key is (tag, work_spec_id), so those columns take positions 1 and 2.
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(2);
                hashMap3.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
                hashMap3.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1)); HashSet foreignKeys3 = new HashSet(1);
                foreignKeys3.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet3 = new HashSet(1);
                hashSet3.add(new TableInfo.Index("index_WorkTag_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
                TableInfo expected3 = new TableInfo("WorkTag", hashMap3, foreignKeys3, hashSet3);
                TableInfo found3 = TableInfo.read(db, "WorkTag");
                if (!expected3.equals(found3)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
                }
                // SystemIdInfo has one foreign key and, because createAllTables creates no index
                // for it, an empty index set.
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(2);
                hashMap4.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                hashMap4.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 0, null, 1)); HashSet foreignKeys4 = new HashSet(1);
                foreignKeys4.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet4 = new HashSet(0);
                TableInfo expected4 = new TableInfo("SystemIdInfo", hashMap4, foreignKeys4, hashSet4);
                TableInfo found4 = TableInfo.read(db, "SystemIdInfo");
                if (!expected4.equals(found4)) {
                    return new RoomOpenHelper.ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
                }
                // WorkName has the same shape as WorkTag: a two-column key, one foreign key and
                // one index, all on work_spec_id.
                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(2);
                hashMap5.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                hashMap5.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1)); HashSet foreignKeys5 = new HashSet(1);
                foreignKeys5.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet5 = new HashSet(1);
                hashSet5.add(new TableInfo.Index("index_WorkName_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
                TableInfo expected5 = new TableInfo("WorkName", hashMap5, foreignKeys5, hashSet5);
                TableInfo found5 = TableInfo.read(db, "WorkName");
                if (!expected5.equals(found5)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
                }
                // WorkProgress is keyed by work_spec_id alone, and its progress column is a NOT
                // NULL BLOB.
                HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(2);
                hashMap6.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                hashMap6.put("progress", new TableInfo.Column("progress", "BLOB", true, 0, null, 1)); HashSet foreignKeys6 = new HashSet(1);
                foreignKeys6.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet6 = new HashSet(0);
                TableInfo expected6 = new TableInfo("WorkProgress", hashMap6, foreignKeys6, hashSet6);
                TableInfo found6 = TableInfo.read(db, "WorkProgress");
                if (!expected6.equals(found6)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
                }
                // Preference has no foreign keys and no indices, and long_value is built with
                // false because it may be null.
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(2);
                hashMap7.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                hashMap7.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, null, 1)); HashSet foreignKeys7 = new HashSet(0);
                HashSet hashSet7 = new HashSet(0);
                TableInfo expected7 = new TableInfo("Preference", hashMap7, foreignKeys7, hashSet7);
                TableInfo found7 = TableInfo.read(db, "Preference");
                // Preference is the seventh and last WorkManager table, so the success result is
                // returned only when all seven matched.
                return !expected7.equals(found7) ? new RoomOpenHelper.ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + expected7 + "\n Found:\n" + found7) : new RoomOpenHelper.ValidationResult(true, (String) null);
            default:
                // Every databaseIndex other than 0 is checked against the fifteen app tables.
                return validateAppTables(db);
        }
    }

    /**
     * Builds the delegate for the app schema with version 11 and databaseIndex 1. The database
     * passed in is the one whose callbacks and setup methods the app branch of the hooks uses.
     */
    public OpenHelperDelegate(AppDatabase_Impl appDatabase) {
        this(11);
        this.databaseIndex = 1;
        this.database = appDatabase;
    }

    /**
     * The base constructor, which the other two call first. It passes the version to
     * RoomOpenHelper.Delegate and keeps its own copy in the final field. Used alone, it leaves
     * databaseIndex at 0 and database null.
     */
    public OpenHelperDelegate(int version) {
        super(version);
        this.version = version;
    }
}
