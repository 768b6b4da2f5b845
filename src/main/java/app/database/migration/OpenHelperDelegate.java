package app.database.migration;

import H2.v_2;

import androidx.work.impl.WorkDatabase_Impl;

import com.mimevel.core.database.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import B0.d_2;
import B0.e_2;
import F0.c_2;
import R0.g_2;
import z0.s_2;

/**
 * Creates, drops and validates the tables of either the WorkManager database or the app database.
 */
public final class OpenHelperDelegate {
    /**
     * Schema version fixed by the constructor: 12 for the WorkManager tables, 11 for the app
     * tables. The CREATE statements, the identity hash literal and the expected descriptions all
     * describe the schema at this version.
     */
    public final int version;
    // 0 selects the WorkManager tables, any other value the app tables.
    public int databaseIndex;
    /**
     * Must be a WorkDatabase_Impl when databaseIndex is 0 and an AppDatabase_Impl otherwise.
     * dropAllTables, onCreate and onOpen cast it without a check, so a mismatched pair throws
     * ClassCastException.
     */
    public s_2 database;

    /**
     * Pairs version 12 with index 0, so every method takes the WorkManager branch and the casts to
     * WorkDatabase_Impl hold.
     */
    public OpenHelperDelegate(WorkDatabase_Impl workDatabase) {
        this(12);
        this.databaseIndex = 0;
        this.database = workDatabase;
    }

    /**
     * Checks the 15 app tables in the same order createAllTables creates them. It returns at the
     * first mismatch, so the message names only that table and later tables stay unchecked. A v_2
     * built with true and a null message comes back only when all 15 match.
     */
    private final v_2 validateAppTables(c_2 db) {
        // In every descriptor below, the first number matches the column's position in the table's
        // PRIMARY KEY clause (0 when the column is not part of it). The boolean matches NOT NULL.
        // The map capacity equals the table's column count, 3 here, and only sizes the map.
        HashMap<String, B0.a_2> hashMap = new HashMap<>(3);
        hashMap.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        // The table's last column goes through s0.a_2.v rather than put, and the returned set
        // serves as the expected foreign keys. The final 0 matches the fact that no app table
        // declares a foreign key.
        HashSet foreignKeys = s0.a_2.v(hashMap, "position", new B0.a_2(0, "position", "INTEGER", null, true, 1), 0);
        // Empty index set: the app CREATE statements declare no indices.
        HashSet hashSet = new HashSet(0);
        e_2 expected = new e_2("board", hashMap, foreignKeys, hashSet);
        e_2 found = e_2.a(db, "board");
        if (!expected.equals(found)) {
            return new v_2(false, s0.a_2.i("board(com.mimevel.app.onboarding.data.db.board.BoardEntity).\n Expected:\n", expected, "\n Found:\n", found));
        }
        HashMap<String, B0.a_2> hashMap2 = new HashMap<>(4);
        hashMap2.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap2.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap2.put("boardId", new B0.a_2(0, "boardId", "TEXT", null, true, 1));
        HashSet foreignKeys2 = s0.a_2.v(hashMap2, "position", new B0.a_2(0, "position", "INTEGER", null, true, 1), 0);
        HashSet hashSet2 = new HashSet(0);
        e_2 expected2 = new e_2("grade", hashMap2, foreignKeys2, hashSet2);
        e_2 found2 = e_2.a(db, "grade");
        if (!expected2.equals(found2)) {
            return new v_2(false, s0.a_2.i("grade(com.mimevel.app.onboarding.data.db.grade.GradeEntity).\n Expected:\n", expected2, "\n Found:\n", found2));
        }
        HashMap<String, B0.a_2> hashMap3 = new HashMap<>(8);
        hashMap3.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap3.put("shortName", new B0.a_2(0, "shortName", "TEXT", null, true, 1));
        hashMap3.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap3.put("classId", new B0.a_2(0, "classId", "TEXT", null, true, 1));
        hashMap3.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        hashMap3.put("icon", new B0.a_2(0, "icon", "TEXT", null, true, 1));
        hashMap3.put("updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1));
        HashSet foreignKeys3 = s0.a_2.v(hashMap3, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet3 = new HashSet(0);
        e_2 expected3 = new e_2("subject", hashMap3, foreignKeys3, hashSet3);
        e_2 found3 = e_2.a(db, "subject");
        if (!expected3.equals(found3)) {
            return new v_2(false, s0.a_2.i("subject(com.mimevel.app.subject.data.db.SubjectEntity).\n Expected:\n", expected3, "\n Found:\n", found3));
        }
        HashMap<String, B0.a_2> hashMap4 = new HashMap<>(10);
        hashMap4.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap4.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap4.put("shortName", new B0.a_2(0, "shortName", "TEXT", null, true, 1));
        hashMap4.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        hashMap4.put("classId", new B0.a_2(0, "classId", "TEXT", null, true, 1));
        hashMap4.put("subjectId", new B0.a_2(0, "subjectId", "TEXT", null, true, 1));
        hashMap4.put("type", new B0.a_2(0, "type", "TEXT", null, true, 1));
        hashMap4.put("updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1));
        hashMap4.put("webId", new B0.a_2(0, "webId", "TEXT", null, true, 1));
        HashSet foreignKeys4 = s0.a_2.v(hashMap4, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet4 = new HashSet(0);
        e_2 expected4 = new e_2("book", hashMap4, foreignKeys4, hashSet4);
        e_2 found4 = e_2.a(db, "book");
        if (!expected4.equals(found4)) {
            return new v_2(false, s0.a_2.i("book(com.mimevel.app.book.data.db.BookEntity).\n Expected:\n", expected4, "\n Found:\n", found4));
        }
        HashMap<String, B0.a_2> hashMap5 = new HashMap<>(9);
        hashMap5.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap5.put("chapterNumber", new B0.a_2(0, "chapterNumber", "INTEGER", null, true, 1));
        hashMap5.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap5.put("bookId", new B0.a_2(0, "bookId", "TEXT", null, true, 1));
        hashMap5.put("subjectId", new B0.a_2(0, "subjectId", "TEXT", null, true, 1));
        hashMap5.put("updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1));
        hashMap5.put("webId", new B0.a_2(0, "webId", "TEXT", null, true, 1));
        hashMap5.put("slug", new B0.a_2(0, "slug", "TEXT", null, true, 1));
        HashSet foreignKeys5 = s0.a_2.v(hashMap5, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet5 = new HashSet(0);
        e_2 expected5 = new e_2("chapter", hashMap5, foreignKeys5, hashSet5);
        e_2 found5 = e_2.a(db, "chapter");
        if (!expected5.equals(found5)) {
            return new v_2(false, s0.a_2.i("chapter(com.mimevel.app.chapter.data.db.ChapterEntity).\n Expected:\n", expected5, "\n Found:\n", found5));
        }
        // Capacity 25 counts the 24 columns put below plus isDeleted, which is passed to s0.a_2.v.
        HashMap<String, B0.a_2> hashMap6 = new HashMap<>(25);
        hashMap6.put("questionId", new B0.a_2(1, "questionId", "TEXT", null, true, 1));
        hashMap6.put("questionType", new B0.a_2(0, "questionType", "TEXT", null, true, 1));
        hashMap6.put("likes", new B0.a_2(0, "likes", "INTEGER", null, true, 1));
        hashMap6.put("updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1));
        hashMap6.put("lastModified", new B0.a_2(0, "lastModified", "TEXT", null, true, 1));
        hashMap6.put("solutions", new B0.a_2(0, "solutions", "TEXT", null, true, 1));
        hashMap6.put("choices", new B0.a_2(0, "choices", "TEXT", null, true, 1));
        hashMap6.put("questionDetails", new B0.a_2(0, "questionDetails", "TEXT", null, true, 1));
        hashMap6.put("topics", new B0.a_2(0, "topics", "TEXT", null, true, 1));
        hashMap6.put("webDetails", new B0.a_2(0, "webDetails", "TEXT", null, true, 1));
        hashMap6.put("examDetails", new B0.a_2(0, "examDetails", "TEXT", null, true, 1));
        hashMap6.put("isBookMark", new B0.a_2(0, "isBookMark", "INTEGER", null, true, 1));
        hashMap6.put("bookMarkId", new B0.a_2(0, "bookMarkId", "TEXT", null, true, 1));
        hashMap6.put("isReportIssue", new B0.a_2(0, "isReportIssue", "INTEGER", null, true, 1));
        hashMap6.put("isLiked", new B0.a_2(0, "isLiked", "INTEGER", null, true, 1));
        hashMap6.put("slug", new B0.a_2(0, "slug", "TEXT", null, true, 1));
        hashMap6.put("answerId", new B0.a_2(0, "answerId", "TEXT", null, true, 1));
        hashMap6.put("answerLikes", new B0.a_2(0, "answerLikes", "INTEGER", null, true, 1));
        hashMap6.put("isAnswerLiked", new B0.a_2(0, "isAnswerLiked", "INTEGER", null, true, 1));
        hashMap6.put("level", new B0.a_2(0, "level", "TEXT", null, true, 1));
        hashMap6.put("points", new B0.a_2(0, "points", "TEXT", null, true, 1));
        hashMap6.put("quizChoices", new B0.a_2(0, "quizChoices", "TEXT", null, true, 1));
        hashMap6.put("quizQuestionType", new B0.a_2(0, "quizQuestionType", "TEXT", null, true, 1));
        hashMap6.put("quizAnswer", new B0.a_2(0, "quizAnswer", "TEXT", null, true, 1));
        HashSet foreignKeys6 = s0.a_2.v(hashMap6, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet6 = new HashSet(0);
        e_2 expected6 = new e_2("question", hashMap6, foreignKeys6, hashSet6);
        e_2 found6 = e_2.a(db, "question");
        if (!expected6.equals(found6)) {
            return new v_2(false, s0.a_2.i("question(com.mimevel.app.question.data.db.QuestionEntity).\n Expected:\n", expected6, "\n Found:\n", found6));
        }
        HashMap<String, B0.a_2> hashMap7 = new HashMap<>(15);
        hashMap7.put("phNumber", new B0.a_2(1, "phNumber", "TEXT", null, true, 1));
        hashMap7.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap7.put("email", new B0.a_2(0, "email", "TEXT", null, true, 1));
        hashMap7.put("gender", new B0.a_2(0, "gender", "TEXT", null, true, 1));
        hashMap7.put("dob", new B0.a_2(0, "dob", "TEXT", null, true, 1));
        hashMap7.put("school", new B0.a_2(0, "school", "TEXT", null, true, 1));
        hashMap7.put("address", new B0.a_2(0, "address", "TEXT", null, true, 1));
        hashMap7.put("pincode", new B0.a_2(0, "pincode", "TEXT", null, true, 1));
        hashMap7.put("city", new B0.a_2(0, "city", "TEXT", null, true, 1));
        hashMap7.put("state", new B0.a_2(0, "state", "TEXT", null, true, 1));
        hashMap7.put("country", new B0.a_2(0, "country", "TEXT", null, true, 1));
        hashMap7.put("photoUrl", new B0.a_2(0, "photoUrl", "TEXT", null, true, 1));
        hashMap7.put("grade", new B0.a_2(0, "grade", "TEXT", null, true, 1));
        hashMap7.put("board", new B0.a_2(0, "board", "TEXT", null, true, 1));
        // profile ends with createdOn and has no isDeleted column. Its single key column is
        // phNumber, not id.
        HashSet foreignKeys7 = s0.a_2.v(hashMap7, "createdOn", new B0.a_2(0, "createdOn", "TEXT", null, true, 1), 0);
        HashSet hashSet7 = new HashSet(0);
        e_2 expected7 = new e_2("profile", hashMap7, foreignKeys7, hashSet7);
        e_2 found7 = e_2.a(db, "profile");
        if (!expected7.equals(found7)) {
            return new v_2(false, s0.a_2.i("profile(com.mimevel.app.profile.data.db.ProfileEntity).\n Expected:\n", expected7, "\n Found:\n", found7));
        }
        HashMap<String, B0.a_2> hashMap8 = new HashMap<>(9);
        hashMap8.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap8.put("questionId", new B0.a_2(0, "questionId", "TEXT", null, true, 1));
        hashMap8.put("question", new B0.a_2(0, "question", "TEXT", null, true, 1));
        hashMap8.put("topic", new B0.a_2(0, "topic", "TEXT", null, true, 1));
        hashMap8.put("subject", new B0.a_2(0, "subject", "TEXT", null, true, 1));
        hashMap8.put("keybook", new B0.a_2(0, "keybook", "TEXT", null, true, 1));
        hashMap8.put("module", new B0.a_2(0, "module", "TEXT", null, true, 1));
        hashMap8.put("type", new B0.a_2(0, "type", "TEXT", null, true, 1));
        // bookMark ends with subjectId, the last column of its CREATE statement, so that column
        // goes through s0.a_2.v here.
        HashSet foreignKeys8 = s0.a_2.v(hashMap8, "subjectId", new B0.a_2(0, "subjectId", "TEXT", null, true, 1), 0);
        HashSet hashSet8 = new HashSet(0);
        e_2 expected8 = new e_2("bookMark", hashMap8, foreignKeys8, hashSet8);
        e_2 found8 = e_2.a(db, "bookMark");
        if (!expected8.equals(found8)) {
            return new v_2(false, s0.a_2.i("bookMark(com.mimevel.app.bookmark.data.db.BookMarkEntity).\n Expected:\n", expected8, "\n Found:\n", found8));
        }
        HashMap<String, B0.a_2> hashMap9 = new HashMap<>(8);
        hashMap9.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap9.put("classId", new B0.a_2(0, "classId", "TEXT", null, true, 1));
        hashMap9.put("title", new B0.a_2(0, "title", "TEXT", null, true, 1));
        hashMap9.put("subTitle", new B0.a_2(0, "subTitle", "TEXT", null, true, 1));
        hashMap9.put("type", new B0.a_2(0, "type", "TEXT", null, true, 1));
        hashMap9.put("item", new B0.a_2(0, "item", "TEXT", null, true, 1));
        hashMap9.put("subject", new B0.a_2(0, "subject", "TEXT", null, true, 1));
        HashSet foreignKeys9 = s0.a_2.v(hashMap9, "grade", new B0.a_2(0, "grade", "TEXT", null, true, 1), 0);
        HashSet hashSet9 = new HashSet(0);
        e_2 expected9 = new e_2("trending", hashMap9, foreignKeys9, hashSet9);
        e_2 found9 = e_2.a(db, "trending");
        if (!expected9.equals(found9)) {
            return new v_2(false, s0.a_2.i("trending(com.mimevel.app.trending.data.db.TrendingEntity).\n Expected:\n", expected9, "\n Found:\n", found9));
        }
        HashMap<String, B0.a_2> hashMap10 = new HashMap<>(12);
        // Key numbers follow PRIMARY KEY(questionId, bookId, chapterId, questionTypeId,
        // questionType, serialNumber), not the column list: questionId 1, bookId 2, chapterId 3,
        // questionTypeId 4, questionType 5, serialNumber 6. Reordering that clause means
        // renumbering these.
        hashMap10.put("subjectId", new B0.a_2(0, "subjectId", "TEXT", null, true, 1));
        hashMap10.put("bookId", new B0.a_2(2, "bookId", "TEXT", null, true, 1));
        hashMap10.put("chapterId", new B0.a_2(3, "chapterId", "TEXT", null, true, 1));
        hashMap10.put("questionId", new B0.a_2(1, "questionId", "TEXT", null, true, 1));
        hashMap10.put("questionType", new B0.a_2(5, "questionType", "TEXT", null, true, 1));
        hashMap10.put("questionTypeId", new B0.a_2(4, "questionTypeId", "TEXT", null, true, 1));
        hashMap10.put("questionTypeName", new B0.a_2(0, "questionTypeName", "TEXT", null, true, 1));
        hashMap10.put("multiQuestionView", new B0.a_2(0, "multiQuestionView", "INTEGER", null, true, 1));
        hashMap10.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        hashMap10.put("questionTypePriority", new B0.a_2(0, "questionTypePriority", "INTEGER", null, true, 1));
        hashMap10.put("serialNumber", new B0.a_2(6, "serialNumber", "TEXT", null, true, 1));
        HashSet foreignKeys10 = s0.a_2.v(hashMap10, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet10 = new HashSet(0);
        e_2 expected10 = new e_2("questionTypeMapping", hashMap10, foreignKeys10, hashSet10);
        e_2 found10 = e_2.a(db, "questionTypeMapping");
        if (!expected10.equals(found10)) {
            return new v_2(false, s0.a_2.i("questionTypeMapping(com.mimevel.app.question.data.db.QuestionTypeMappingEntity).\n Expected:\n", expected10, "\n Found:\n", found10));
        }
        HashMap<String, B0.a_2> hashMap11 = new HashMap<>(7);
        hashMap11.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap11.put("title", new B0.a_2(0, "title", "TEXT", null, true, 1));
        hashMap11.put("webTitle", new B0.a_2(0, "webTitle", "TEXT", null, true, 1));
        hashMap11.put("description", new B0.a_2(0, "description", "TEXT", null, true, 1));
        hashMap11.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        hashMap11.put("updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1));
        HashSet foreignKeys11 = s0.a_2.v(hashMap11, "classId", new B0.a_2(0, "classId", "TEXT", null, true, 1), 0);
        HashSet hashSet11 = new HashSet(0);
        e_2 expected11 = new e_2("studyList", hashMap11, foreignKeys11, hashSet11);
        e_2 found11 = e_2.a(db, "studyList");
        if (!expected11.equals(found11)) {
            return new v_2(false, s0.a_2.i("studyList(com.mimevel.app.studylist.data.db.StudyListEntity).\n Expected:\n", expected11, "\n Found:\n", found11));
        }
        HashMap<String, B0.a_2> hashMap12 = new HashMap<>(6);
        hashMap12.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap12.put("studyId", new B0.a_2(0, "studyId", "TEXT", null, true, 1));
        hashMap12.put("questionDetails", new B0.a_2(0, "questionDetails", "TEXT", null, true, 1));
        hashMap12.put("studyItemType", new B0.a_2(0, "studyItemType", "TEXT", null, true, 1));
        hashMap12.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        HashSet foreignKeys12 = s0.a_2.v(hashMap12, "updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1), 0);
        HashSet hashSet12 = new HashSet(0);
        e_2 expected12 = new e_2("studyQuestionList", hashMap12, foreignKeys12, hashSet12);
        e_2 found12 = e_2.a(db, "studyQuestionList");
        if (!expected12.equals(found12)) {
            return new v_2(false, s0.a_2.i("studyQuestionList(com.mimevel.app.studylist.data.db.StudyQuestionEntity).\n Expected:\n", expected12, "\n Found:\n", found12));
        }
        HashMap<String, B0.a_2> hashMap13 = new HashMap<>(28);
        hashMap13.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap13.put("webId", new B0.a_2(0, "webId", "TEXT", null, true, 1));
        hashMap13.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap13.put("subName", new B0.a_2(0, "subName", "TEXT", null, true, 1));
        hashMap13.put("shortName", new B0.a_2(0, "shortName", "TEXT", null, true, 1));
        hashMap13.put("description", new B0.a_2(0, "description", "TEXT", null, true, 1));
        hashMap13.put("level", new B0.a_2(0, "level", "INTEGER", null, true, 1));
        hashMap13.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        hashMap13.put("timeAllowed", new B0.a_2(0, "timeAllowed", "INTEGER", null, true, 1));
        hashMap13.put("maxMarks", new B0.a_2(0, "maxMarks", "INTEGER", null, true, 1));
        hashMap13.put("totalMarks", new B0.a_2(0, "totalMarks", "INTEGER", null, true, 1));
        hashMap13.put("maxQuestionCount", new B0.a_2(0, "maxQuestionCount", "INTEGER", null, true, 1));
        hashMap13.put("totalQuestionCount", new B0.a_2(0, "totalQuestionCount", "INTEGER", null, true, 1));
        hashMap13.put("classId", new B0.a_2(0, "classId", "TEXT", null, true, 1));
        hashMap13.put("almeLinId", new B0.a_2(0, "almeLinId", "TEXT", null, true, 1));
        hashMap13.put("createdOn", new B0.a_2(0, "createdOn", "TEXT", null, true, 1));
        hashMap13.put("updatedOn", new B0.a_2(0, "updatedOn", "TEXT", null, true, 1));
        hashMap13.put("practiceWebId", new B0.a_2(0, "practiceWebId", "TEXT", null, true, 1));
        hashMap13.put("slug", new B0.a_2(0, "slug", "TEXT", null, true, 1));
        hashMap13.put("marksScored", new B0.a_2(0, "marksScored", "REAL", null, true, 1));
        hashMap13.put("timeSpent", new B0.a_2(0, "timeSpent", "INTEGER", null, true, 1));
        hashMap13.put("attemptedQuestionCount", new B0.a_2(0, "attemptedQuestionCount", "INTEGER", null, true, 1));
        hashMap13.put("client", new B0.a_2(0, "client", "TEXT", null, true, 1));
        hashMap13.put("attemptString", new B0.a_2(0, "attemptString", "TEXT", null, true, 1));
        hashMap13.put("attemptId", new B0.a_2(0, "attemptId", "TEXT", null, true, 1));
        hashMap13.put("lastModified", new B0.a_2(0, "lastModified", "TEXT", null, true, 1));
        hashMap13.put("cacheControl", new B0.a_2(0, "cacheControl", "INTEGER", null, true, 1));
        HashSet foreignKeys13 = s0.a_2.v(hashMap13, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet13 = new HashSet(0);
        e_2 expected13 = new e_2("practiceTest", hashMap13, foreignKeys13, hashSet13);
        e_2 found13 = e_2.a(db, "practiceTest");
        if (!expected13.equals(found13)) {
            return new v_2(false, s0.a_2.i("practiceTest(com.mimevel.app.practicetest.data.db.PracticeTestEntity).\n Expected:\n", expected13, "\n Found:\n", found13));
        }
        HashMap<String, B0.a_2> hashMap14 = new HashMap<>(15);
        // Five key columns numbered 1 to 5, in the order of PRIMARY KEY(almeLinId,
        // practiceTestId, sectionId, questionId, serialNumber).
        hashMap14.put("almeLinId", new B0.a_2(1, "almeLinId", "TEXT", null, true, 1));
        hashMap14.put("practiceTestId", new B0.a_2(2, "practiceTestId", "TEXT", null, true, 1));
        hashMap14.put("sectionId", new B0.a_2(3, "sectionId", "TEXT", null, true, 1));
        hashMap14.put("questionId", new B0.a_2(4, "questionId", "TEXT", null, true, 1));
        hashMap14.put("serialNumber", new B0.a_2(5, "serialNumber", "TEXT", null, true, 1));
        hashMap14.put("sectionName", new B0.a_2(0, "sectionName", "TEXT", null, true, 1));
        hashMap14.put("description", new B0.a_2(0, "description", "TEXT", null, true, 1));
        hashMap14.put("marks", new B0.a_2(0, "marks", "INTEGER", null, true, 1));
        hashMap14.put("maxMarks", new B0.a_2(0, "maxMarks", "INTEGER", null, true, 1));
        hashMap14.put("totalMarks", new B0.a_2(0, "totalMarks", "INTEGER", null, true, 1));
        hashMap14.put("maxQuestionCount", new B0.a_2(0, "maxQuestionCount", "INTEGER", null, true, 1));
        hashMap14.put("totalQuestionCount", new B0.a_2(0, "totalQuestionCount", "INTEGER", null, true, 1));
        hashMap14.put("sectionPosition", new B0.a_2(0, "sectionPosition", "INTEGER", null, true, 1));
        hashMap14.put("questionPosition", new B0.a_2(0, "questionPosition", "INTEGER", null, true, 1));
        HashSet foreignKeys14 = s0.a_2.v(hashMap14, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet14 = new HashSet(0);
        e_2 expected14 = new e_2("practiceTestSection", hashMap14, foreignKeys14, hashSet14);
        e_2 found14 = e_2.a(db, "practiceTestSection");
        if (!expected14.equals(found14)) {
            return new v_2(false, s0.a_2.i("practiceTestSection(com.mimevel.app.practicetest.data.db.PracticeTestSectionEntity).\n Expected:\n", expected14, "\n Found:\n", found14));
        }
        HashMap<String, B0.a_2> hashMap15 = new HashMap<>(10);
        hashMap15.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
        hashMap15.put("type", new B0.a_2(0, "type", "TEXT", null, true, 1));
        hashMap15.put("validTill", new B0.a_2(0, "validTill", "TEXT", null, true, 1));
        hashMap15.put("name", new B0.a_2(0, "name", "TEXT", null, true, 1));
        hashMap15.put("position", new B0.a_2(0, "position", "INTEGER", null, true, 1));
        hashMap15.put("price", new B0.a_2(0, "price", "REAL", null, true, 1));
        hashMap15.put("discountAmount", new B0.a_2(0, "discountAmount", "REAL", null, true, 1));
        hashMap15.put("skusString", new B0.a_2(0, "skusString", "TEXT", null, true, 1));
        // classId is numbered 2 as the second key column after id, matching PRIMARY KEY(`id`,
        // `classId`).
        hashMap15.put("classId", new B0.a_2(2, "classId", "TEXT", null, true, 1));
        HashSet foreignKeys15 = s0.a_2.v(hashMap15, "isDeleted", new B0.a_2(0, "isDeleted", "INTEGER", null, true, 1), 0);
        HashSet hashSet15 = new HashSet(0);
        e_2 expected15 = new e_2("plans", hashMap15, foreignKeys15, hashSet15);
        e_2 found15 = e_2.a(db, "plans");
        // plans is checked last, so a match here means all 15 tables matched.
        return !expected15.equals(found15) ? new v_2(false, s0.a_2.i("plans(com.mimevel.app.plan.data.db.PlanEntity).\n Expected:\n", expected15, "\n Found:\n", found15)) : new v_2(true, (String) null);
    }

    /**
     * Only databaseIndex decides which schema is written; the database field is not read.
     */
    public final void createAllTables(c_2 db) {
        switch (this.databaseIndex) {
            case 0:
                // Dependency names WorkSpec as its parent before WorkSpec exists. SQLite accepts
                // this because a foreign key parent is only looked up when rows are written, so
                // the creation order of these tables is free. Every statement uses IF NOT EXISTS,
                // so a repeated call leaves existing tables, indices and rows as they are.
                db.w("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.w("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                db.w("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                db.w("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                db.w("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                db.w("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                db.w("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.w("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                db.w("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.w("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.w("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                db.w("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.w("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so running
                // createAllTables again overwrites the stored hash instead of adding a second row.
                // The hash literal goes with the CREATE statements above and changes together with
                // them.
                db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                return;
            default:
                // No app table declares a foreign key or an index, and every app column is NOT
                // NULL. These facts match the empty sets and the true flags expected in
                // validateAppTables.
                db.w("CREATE TABLE IF NOT EXISTS `board` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `grade` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `boardId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `subject` (`id` TEXT NOT NULL, `shortName` TEXT NOT NULL, `name` TEXT NOT NULL, `classId` TEXT NOT NULL, `position` INTEGER NOT NULL, `icon` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `book` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `shortName` TEXT NOT NULL, `position` INTEGER NOT NULL, `classId` TEXT NOT NULL, `subjectId` TEXT NOT NULL, `type` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `webId` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `chapter` (`id` TEXT NOT NULL, `chapterNumber` INTEGER NOT NULL, `name` TEXT NOT NULL, `bookId` TEXT NOT NULL, `subjectId` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `webId` TEXT NOT NULL, `slug` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `question` (`questionId` TEXT NOT NULL, `questionType` TEXT NOT NULL, `likes` INTEGER NOT NULL, `updatedOn` TEXT NOT NULL, `lastModified` TEXT NOT NULL, `solutions` TEXT NOT NULL, `choices` TEXT NOT NULL, `questionDetails` TEXT NOT NULL, `topics` TEXT NOT NULL, `webDetails` TEXT NOT NULL, `examDetails` TEXT NOT NULL, `isBookMark` INTEGER NOT NULL, `bookMarkId` TEXT NOT NULL, `isReportIssue` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `slug` TEXT NOT NULL, `answerId` TEXT NOT NULL, `answerLikes` INTEGER NOT NULL, `isAnswerLiked` INTEGER NOT NULL, `level` TEXT NOT NULL, `points` TEXT NOT NULL, `quizChoices` TEXT NOT NULL, `quizQuestionType` TEXT NOT NULL, `quizAnswer` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
                db.w("CREATE TABLE IF NOT EXISTS `profile` (`phNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `gender` TEXT NOT NULL, `dob` TEXT NOT NULL, `school` TEXT NOT NULL, `address` TEXT NOT NULL, `pincode` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `country` TEXT NOT NULL, `photoUrl` TEXT NOT NULL, `grade` TEXT NOT NULL, `board` TEXT NOT NULL, `createdOn` TEXT NOT NULL, PRIMARY KEY(`phNumber`))");
                db.w("CREATE TABLE IF NOT EXISTS `bookMark` (`id` TEXT NOT NULL, `questionId` TEXT NOT NULL, `question` TEXT NOT NULL, `topic` TEXT NOT NULL, `subject` TEXT NOT NULL, `keybook` TEXT NOT NULL, `module` TEXT NOT NULL, `type` TEXT NOT NULL, `subjectId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `trending` (`id` TEXT NOT NULL, `classId` TEXT NOT NULL, `title` TEXT NOT NULL, `subTitle` TEXT NOT NULL, `type` TEXT NOT NULL, `item` TEXT NOT NULL, `subject` TEXT NOT NULL, `grade` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Six-column composite key. A row is unique only on all six values together.
                db.w("CREATE TABLE IF NOT EXISTS `questionTypeMapping` (`subjectId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `questionType` TEXT NOT NULL, `questionTypeId` TEXT NOT NULL, `questionTypeName` TEXT NOT NULL, `multiQuestionView` INTEGER NOT NULL, `position` INTEGER NOT NULL, `questionTypePriority` INTEGER NOT NULL, `serialNumber` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`questionId`, `bookId`, `chapterId`, `questionTypeId`, `questionType`, `serialNumber`))");
                db.w("CREATE TABLE IF NOT EXISTS `studyList` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `webTitle` TEXT NOT NULL, `description` TEXT NOT NULL, `position` INTEGER NOT NULL, `updatedOn` TEXT NOT NULL, `classId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `studyQuestionList` (`id` TEXT NOT NULL, `studyId` TEXT NOT NULL, `questionDetails` TEXT NOT NULL, `studyItemType` TEXT NOT NULL, `position` INTEGER NOT NULL, `updatedOn` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `practiceTest` (`id` TEXT NOT NULL, `webId` TEXT NOT NULL, `name` TEXT NOT NULL, `subName` TEXT NOT NULL, `shortName` TEXT NOT NULL, `description` TEXT NOT NULL, `level` INTEGER NOT NULL, `position` INTEGER NOT NULL, `timeAllowed` INTEGER NOT NULL, `maxMarks` INTEGER NOT NULL, `totalMarks` INTEGER NOT NULL, `maxQuestionCount` INTEGER NOT NULL, `totalQuestionCount` INTEGER NOT NULL, `classId` TEXT NOT NULL, `almeLinId` TEXT NOT NULL, `createdOn` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `practiceWebId` TEXT NOT NULL, `slug` TEXT NOT NULL, `marksScored` REAL NOT NULL, `timeSpent` INTEGER NOT NULL, `attemptedQuestionCount` INTEGER NOT NULL, `client` TEXT NOT NULL, `attemptString` TEXT NOT NULL, `attemptId` TEXT NOT NULL, `lastModified` TEXT NOT NULL, `cacheControl` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `practiceTestSection` (`almeLinId` TEXT NOT NULL, `practiceTestId` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `sectionName` TEXT NOT NULL, `description` TEXT NOT NULL, `marks` INTEGER NOT NULL, `maxMarks` INTEGER NOT NULL, `totalMarks` INTEGER NOT NULL, `maxQuestionCount` INTEGER NOT NULL, `totalQuestionCount` INTEGER NOT NULL, `sectionPosition` INTEGER NOT NULL, `questionPosition` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`almeLinId`, `practiceTestId`, `sectionId`, `questionId`, `serialNumber`))");
                // Composite key (id, classId), so the same id may appear once per classId.
                db.w("CREATE TABLE IF NOT EXISTS `plans` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `validTill` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `price` REAL NOT NULL, `discountAmount` REAL NOT NULL, `skusString` TEXT NOT NULL, `classId` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`, `classId`))");
                db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same single-row rule as the WorkManager branch: fixed id 42, with this branch's
                // own hash literal. It changes together with the app CREATE statements above.
                db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '018fc6053996b90a0f6db556c410cb86')");
                return;
        }
    }

    /**
     * Drops tables in creation order. IF EXISTS lets this run when some or all tables are missing.
     * Dropping a table also removes its indices, so no DROP INDEX statements are needed.
     * room_master_table is not dropped.
     */
    public final void dropAllTables(c_2 db) {
        s_2 roomDatabase = this.database;
        switch (this.databaseIndex) {
            case 0:
                db.w("DROP TABLE IF EXISTS `Dependency`");
                db.w("DROP TABLE IF EXISTS `WorkSpec`");
                db.w("DROP TABLE IF EXISTS `WorkTag`");
                db.w("DROP TABLE IF EXISTS `SystemIdInfo`");
                db.w("DROP TABLE IF EXISTS `WorkName`");
                db.w("DROP TABLE IF EXISTS `WorkProgress`");
                db.w("DROP TABLE IF EXISTS `Preference`");
                // The cast holds only when index 0 was paired with a WorkDatabase_Impl, as the
                // WorkDatabase_Impl constructor does. With the int constructor's null database,
                // the g access below throws NullPointerException.
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) roomDatabase;
                if (workDatabase.g != null) {
                    int size = workDatabase.g.size();
                    // Each entry is only passed to getClass(), so a null entry throws
                    // NullPointerException. A null list skips the loop and the method returns
                    // normally. The size is read once before the loop.
                    for (int i = 0; i < size; i++) {
                        ((g_2) workDatabase.g.get(i)).getClass();
                    }
                    return;
                }
                return;
            default:
                db.w("DROP TABLE IF EXISTS `board`");
                db.w("DROP TABLE IF EXISTS `grade`");
                db.w("DROP TABLE IF EXISTS `subject`");
                db.w("DROP TABLE IF EXISTS `book`");
                db.w("DROP TABLE IF EXISTS `chapter`");
                db.w("DROP TABLE IF EXISTS `question`");
                db.w("DROP TABLE IF EXISTS `profile`");
                db.w("DROP TABLE IF EXISTS `bookMark`");
                db.w("DROP TABLE IF EXISTS `trending`");
                db.w("DROP TABLE IF EXISTS `questionTypeMapping`");
                db.w("DROP TABLE IF EXISTS `studyList`");
                db.w("DROP TABLE IF EXISTS `studyQuestionList`");
                db.w("DROP TABLE IF EXISTS `practiceTest`");
                db.w("DROP TABLE IF EXISTS `practiceTestSection`");
                db.w("DROP TABLE IF EXISTS `plans`");
                // Cast to AppDatabase_Impl, so the non-zero index must have been paired with that
                // type. A null list means nothing further happens.
                List list = ((AppDatabase_Impl) roomDatabase).g;
                if (list != null) {
                    for (g_2 next : (List<g_2>) list) {
                        next.getClass();
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Executes nothing on db. It only walks the database's g list when that list is non-null, and
     * a null entry throws at getClass().
     */
    public final void onCreate(c_2 db) {
        s_2 roomDatabase = this.database;
        switch (this.databaseIndex) {
            case 0:
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) roomDatabase;
                if (workDatabase.g != null) {
                    int size = workDatabase.g.size();
                    for (int i = 0; i < size; i++) {
                        ((g_2) workDatabase.g.get(i)).getClass();
                    }
                    return;
                }
                return;
            default:
                // Same cast rule as in dropAllTables. A null list means nothing happens.
                List list = ((AppDatabase_Impl) roomDatabase).g;
                if (list != null) {
                    for (g_2 next : (List<g_2>) list) {
                        next.getClass();
                    }
                    return;
                }
                return;
        }
    }

    public final void onOpen(c_2 db) {
        switch (this.databaseIndex) {
            case 0:
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) this.database;
                workDatabase.a = db;
                db.w("PRAGMA foreign_keys = ON");
                workDatabase.k(db);
                // this.database is the same object as workDatabase, so this reads the g list of
                // the database whose connection was just stored.
                List list = ((WorkDatabase_Impl) this.database).g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ((g_2) ((WorkDatabase_Impl) this.database).g.get(i)).getClass();
                        // g_2.a is a static call, so it runs once per list entry with the same db,
                        // whichever entry is current. The entry itself is only passed to
                        // getClass(), which throws NullPointerException for a null entry and stops
                        // the remaining calls.
                        g_2.a(db);
                    }
                    return;
                }
                return;
            default:
                this.database.a = db;
                ((AppDatabase_Impl) this.database).k(db);
                List list2 = ((AppDatabase_Impl) this.database).g;
                if (list2 != null) {
                    for (g_2 next : (List<g_2>) list2) {
                        next.getClass();
                        // Static call again: one g_2.a(db) per entry, independent of the entry. A
                        // null entry throws at getClass() first.
                        g_2.a(db);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Both database kinds take the same step before a migration.
     */
    public final void onPreMigrate(c_2 db) {
        switch (this.databaseIndex) {
            case 0:
                a2.b_2.f(db);
                return;
            default:
                a2.b_2.f(db);
                return;
        }
    }

    /**
     * For index 0, checks the seven WorkManager tables in creation order and stops at the first
     * mismatch. Any other index goes to validateAppTables. database is never read here.
     */
    public final v_2 validateMigration(c_2 db) {
        switch (this.databaseIndex) {
            case 0:
                HashMap<String, B0.a_2> hashMap = new HashMap<>(2);
                hashMap.put("work_spec_id", new B0.a_2(1, "work_spec_id", "TEXT", null, true, 1));
                // Both Dependency columns are key columns, numbered 1 and 2 as in PRIMARY
                // KEY(work_spec_id, prerequisite_id). The final 2 matches the two foreign keys
                // added next.
                HashSet foreignKeys = s0.a_2.v(hashMap, "prerequisite_id", new B0.a_2(2, "prerequisite_id", "TEXT", null, true, 1), 2);
                // Both foreign keys target WorkSpec(id) with CASCADE on update and delete, the
                // same clauses as in the CREATE statement. A difference in table, action or
                // columns fails validation.
                foreignKeys.add(new B0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                foreignKeys.add(new B0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet = new HashSet(2);
                // Index names and column lists must match the CREATE INDEX statements in
                // createAllTables exactly.
                hashSet.add(new d_2("index_Dependency_work_spec_id", Arrays.asList(new String[]{"work_spec_id"})));
                hashSet.add(new d_2("index_Dependency_prerequisite_id", Arrays.asList(new String[]{"prerequisite_id"})));
                e_2 expected = new e_2("Dependency", hashMap, foreignKeys, hashSet);
                e_2 found = e_2.a(db, "Dependency");
                if (!expected.equals(found)) {
                    return new v_2(false, s0.a_2.i("Dependency(androidx.work.impl.model.Dependency).\n Expected:\n", expected, "\n Found:\n", found));
                }
                HashMap<String, B0.a_2> hashMap2 = new HashMap<>(25);
                hashMap2.put("id", new B0.a_2(1, "id", "TEXT", null, true, 1));
                hashMap2.put("state", new B0.a_2(0, "state", "INTEGER", null, true, 1));
                hashMap2.put("worker_class_name", new B0.a_2(0, "worker_class_name", "TEXT", null, true, 1));
                // false marks the three WorkSpec columns declared without NOT NULL:
                // input_merger_class_name, required_network_type and content_uri_triggers.
                hashMap2.put("input_merger_class_name", new B0.a_2(0, "input_merger_class_name", "TEXT", null, false, 1));
                hashMap2.put("input", new B0.a_2(0, "input", "BLOB", null, true, 1));
                hashMap2.put("output", new B0.a_2(0, "output", "BLOB", null, true, 1));
                hashMap2.put("initial_delay", new B0.a_2(0, "initial_delay", "INTEGER", null, true, 1));
                hashMap2.put("interval_duration", new B0.a_2(0, "interval_duration", "INTEGER", null, true, 1));
                hashMap2.put("flex_duration", new B0.a_2(0, "flex_duration", "INTEGER", null, true, 1));
                hashMap2.put("run_attempt_count", new B0.a_2(0, "run_attempt_count", "INTEGER", null, true, 1));
                hashMap2.put("backoff_policy", new B0.a_2(0, "backoff_policy", "INTEGER", null, true, 1));
                hashMap2.put("backoff_delay_duration", new B0.a_2(0, "backoff_delay_duration", "INTEGER", null, true, 1));
                hashMap2.put("period_start_time", new B0.a_2(0, "period_start_time", "INTEGER", null, true, 1));
                hashMap2.put("minimum_retention_duration", new B0.a_2(0, "minimum_retention_duration", "INTEGER", null, true, 1));
                hashMap2.put("schedule_requested_at", new B0.a_2(0, "schedule_requested_at", "INTEGER", null, true, 1));
                hashMap2.put("run_in_foreground", new B0.a_2(0, "run_in_foreground", "INTEGER", null, true, 1));
                hashMap2.put("out_of_quota_policy", new B0.a_2(0, "out_of_quota_policy", "INTEGER", null, true, 1));
                hashMap2.put("required_network_type", new B0.a_2(0, "required_network_type", "INTEGER", null, false, 1));
                hashMap2.put("requires_charging", new B0.a_2(0, "requires_charging", "INTEGER", null, true, 1));
                hashMap2.put("requires_device_idle", new B0.a_2(0, "requires_device_idle", "INTEGER", null, true, 1));
                hashMap2.put("requires_battery_not_low", new B0.a_2(0, "requires_battery_not_low", "INTEGER", null, true, 1));
                hashMap2.put("requires_storage_not_low", new B0.a_2(0, "requires_storage_not_low", "INTEGER", null, true, 1));
                hashMap2.put("trigger_content_update_delay", new B0.a_2(0, "trigger_content_update_delay", "INTEGER", null, true, 1));
                hashMap2.put("trigger_max_content_delay", new B0.a_2(0, "trigger_max_content_delay", "INTEGER", null, true, 1));
                // content_uri_triggers is the last WorkSpec column and is nullable. The final 0
                // matches WorkSpec having no foreign keys of its own.
                HashSet foreignKeys2 = s0.a_2.v(hashMap2, "content_uri_triggers", new B0.a_2(0, "content_uri_triggers", "BLOB", null, false, 1), 0);
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new d_2("index_WorkSpec_schedule_requested_at", Arrays.asList(new String[]{"schedule_requested_at"})));
                hashSet2.add(new d_2("index_WorkSpec_period_start_time", Arrays.asList(new String[]{"period_start_time"})));
                e_2 expected2 = new e_2("WorkSpec", hashMap2, foreignKeys2, hashSet2);
                e_2 found2 = e_2.a(db, "WorkSpec");
                if (!expected2.equals(found2)) {
                    return new v_2(false, s0.a_2.i("WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n", expected2, "\n Found:\n", found2));
                }
                HashMap<String, B0.a_2> hashMap3 = new HashMap<>(2);
                hashMap3.put("tag", new B0.a_2(1, "tag", "TEXT", null, true, 1));
                // WorkTag's key is (tag, work_spec_id), so tag is 1 and work_spec_id is 2. The
                // final 1 matches the single foreign key added next.
                HashSet foreignKeys3 = s0.a_2.v(hashMap3, "work_spec_id", new B0.a_2(2, "work_spec_id", "TEXT", null, true, 1), 1);
                foreignKeys3.add(new B0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet3 = new HashSet(1);
                hashSet3.add(new d_2("index_WorkTag_work_spec_id", Arrays.asList(new String[]{"work_spec_id"})));
                e_2 expected3 = new e_2("WorkTag", hashMap3, foreignKeys3, hashSet3);
                e_2 found3 = e_2.a(db, "WorkTag");
                if (!expected3.equals(found3)) {
                    return new v_2(false, s0.a_2.i("WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n", expected3, "\n Found:\n", found3));
                }
                HashMap<String, B0.a_2> hashMap4 = new HashMap<>(2);
                hashMap4.put("work_spec_id", new B0.a_2(1, "work_spec_id", "TEXT", null, true, 1));
                // SystemIdInfo's key is work_spec_id alone, and system_id is not part of it. The
                // table declares no index, hence the empty index set below.
                HashSet foreignKeys4 = s0.a_2.v(hashMap4, "system_id", new B0.a_2(0, "system_id", "INTEGER", null, true, 1), 1);
                foreignKeys4.add(new B0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet4 = new HashSet(0);
                e_2 expected4 = new e_2("SystemIdInfo", hashMap4, foreignKeys4, hashSet4);
                e_2 found4 = e_2.a(db, "SystemIdInfo");
                if (!expected4.equals(found4)) {
                    return new v_2(false, s0.a_2.i("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n", expected4, "\n Found:\n", found4));
                }
                HashMap<String, B0.a_2> hashMap5 = new HashMap<>(2);
                hashMap5.put("name", new B0.a_2(1, "name", "TEXT", null, true, 1));
                // WorkName's key is (name, work_spec_id), numbered 1 and 2, with one foreign key
                // to WorkSpec.
                HashSet foreignKeys5 = s0.a_2.v(hashMap5, "work_spec_id", new B0.a_2(2, "work_spec_id", "TEXT", null, true, 1), 1);
                foreignKeys5.add(new B0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet5 = new HashSet(1);
                hashSet5.add(new d_2("index_WorkName_work_spec_id", Arrays.asList(new String[]{"work_spec_id"})));
                e_2 expected5 = new e_2("WorkName", hashMap5, foreignKeys5, hashSet5);
                e_2 found5 = e_2.a(db, "WorkName");
                if (!expected5.equals(found5)) {
                    return new v_2(false, s0.a_2.i("WorkName(androidx.work.impl.model.WorkName).\n Expected:\n", expected5, "\n Found:\n", found5));
                }
                HashMap<String, B0.a_2> hashMap6 = new HashMap<>(2);
                hashMap6.put("work_spec_id", new B0.a_2(1, "work_spec_id", "TEXT", null, true, 1));
                // WorkProgress is keyed by work_spec_id alone, has one foreign key and no index.
                HashSet foreignKeys6 = s0.a_2.v(hashMap6, "progress", new B0.a_2(0, "progress", "BLOB", null, true, 1), 1);
                foreignKeys6.add(new B0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet6 = new HashSet(0);
                e_2 expected6 = new e_2("WorkProgress", hashMap6, foreignKeys6, hashSet6);
                e_2 found6 = e_2.a(db, "WorkProgress");
                if (!expected6.equals(found6)) {
                    return new v_2(false, s0.a_2.i("WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n", expected6, "\n Found:\n", found6));
                }
                HashMap<String, B0.a_2> hashMap7 = new HashMap<>(2);
                hashMap7.put("key", new B0.a_2(1, "key", "TEXT", null, true, 1));
                // long_value is the only nullable Preference column. Preference has no foreign
                // keys and no indices.
                HashSet foreignKeys7 = s0.a_2.v(hashMap7, "long_value", new B0.a_2(0, "long_value", "INTEGER", null, false, 1), 0);
                HashSet hashSet7 = new HashSet(0);
                e_2 expected7 = new e_2("Preference", hashMap7, foreignKeys7, hashSet7);
                e_2 found7 = e_2.a(db, "Preference");
                // Preference is the last WorkManager table checked, so a match here means all
                // seven matched.
                return !expected7.equals(found7) ? new v_2(false, s0.a_2.i("Preference(androidx.work.impl.model.Preference).\n Expected:\n", expected7, "\n Found:\n", found7)) : new v_2(true, (String) null);
            default:
                return validateAppTables(db);
        }
    }

    /**
     * Pairs version 11 with index 1. Every method takes the default branch, which any non-zero
     * index would also select.
     */
    public OpenHelperDelegate(AppDatabase_Impl appDatabase) {
        this(11);
        this.databaseIndex = 1;
        this.database = appDatabase;
    }

    /**
     * Sets only the version. databaseIndex stays 0 and database stays null. createAllTables,
     * onPreMigrate and validateMigration never read database, so they work on the WorkManager
     * tables. dropAllTables, onCreate and onOpen throw NullPointerException until database is
     * assigned.
     */
    public OpenHelperDelegate(int version) {
        this.version = version;
    }
}
