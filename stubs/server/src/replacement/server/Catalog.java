// Stands for the app's backend (replaced here): the study catalogue shipped in data/catalog.json
// (boards, classes, subjects, textbooks, chapters, questions, trending, study lists, practice books
// and tests, plans, coupons, referral codes, terms) and the response shapes the app parses from it.
package replacement.server;

import static replacement.server.Json.o;
import static replacement.server.Json.objs;
import static replacement.server.Json.s;
import static replacement.server.Json.strs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {
    final JsonObject root;
    final String version;
    final int cacheControl;
    final Map<String, JsonObject> grades = new LinkedHashMap<>();
    final Map<String, JsonObject> gradeBoard = new LinkedHashMap<>();
    final Map<String, JsonObject> subjects = new LinkedHashMap<>();
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final Map<String, JsonObject> chapters = new LinkedHashMap<>();
    final Map<String, JsonObject> questions = new LinkedHashMap<>();
    final Map<String, String> questionChapter = new LinkedHashMap<>();
    final Map<String, JsonObject> trending = new LinkedHashMap<>();
    final Map<String, JsonObject> studyLists = new LinkedHashMap<>();
    final Map<String, JsonObject> practiceBooks = new LinkedHashMap<>();
    final Map<String, JsonObject> tests = new LinkedHashMap<>();
    final Map<String, String> testBook = new LinkedHashMap<>();
    /** The marks a question is worth: its marks in the (first) practice test that holds it. */
    final Map<String, Integer> questionMarks = new LinkedHashMap<>();
    final Map<String, JsonObject> plans = new LinkedHashMap<>();
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, JsonObject> referrals = new LinkedHashMap<>();
    /** The folder of the data file, which holds the images questions name; and the address they are served under. */
    final Path dir;
    String imageBase = "";

    Catalog(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
        dir = file.toAbsolutePath().getParent();
        version = s(root, "version");
        cacheControl = Json.i(root, "cacheControl");
        for (JsonObject b : objs(root, "boards")) {
            for (JsonObject g : objs(b, "grades")) {
                grades.put(s(g, "id"), g);
                gradeBoard.put(s(g, "id"), b);
            }
        }
        index(subjects, "subjects");
        index(books, "books");
        index(chapters, "chapters");
        index(questions, "questions");
        index(trending, "trending");
        index(studyLists, "studyLists");
        index(practiceBooks, "practiceBooks");
        index(plans, "plans");
        index(coupons, "coupons");
        for (JsonObject r : objs(root, "referrals")) referrals.put(s(r, "code").toUpperCase(Locale.ROOT), r);
        for (JsonObject c : chapters.values())
            for (JsonObject ex : objs(c, "exercises")) for (String q : strs(ex, "questions")) questionChapter.put(q, s(c, "id"));
        for (JsonObject pb : practiceBooks.values())
            for (JsonObject t : objs(pb, "tests")) {
                tests.put(s(t, "id"), t);
                testBook.put(s(t, "id"), s(pb, "id"));
                for (JsonObject sec : objs(t, "sections"))
                    for (JsonObject q : objs(sec, "questions")) questionMarks.putIfAbsent(s(q, "qid"), Json.i(q, "marks"));
            }
    }

    private void index(Map<String, JsonObject> into, String key) {
        for (JsonObject x : objs(root, key)) into.put(s(x, "id"), x);
    }

    static <T> T need(T value, String what, String id) {
        if (value == null) throw ApiError.notFound(what, id);
        return value;
    }

    static String slug(String text) {
        String s = text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return s.length() > 60 ? s.substring(0, 60).replaceAll("-$", "") : s;
    }

    // ---- where things sit ----

    String classOfSubject(String subjectId) {
        return s(subjects.get(subjectId), "classId");
    }

    JsonObject subjectOfBook(String bookId) {
        return subjects.get(s(books.get(bookId), "subjectId"));
    }

    JsonObject bookOfChapter(String chapterId) {
        return books.get(s(chapters.get(chapterId), "bookId"));
    }

    JsonObject chapterOfQuestion(String qid) {
        return chapters.get(questionChapter.get(qid));
    }

    List<JsonObject> subjectsOf(String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : subjects.values()) if (classId.equals(s(s, "classId"))) out.add(s);
        return out;
    }

    List<JsonObject> childrenOf(Map<String, JsonObject> map, String key, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : map.values()) if (id.equals(s(x, key))) out.add(x);
        return out;
    }

    // ---- response shapes (external.md a4) ----

    JsonObject subjectResponse(JsonObject s) {
        return o("id", s(s, "id"), "classId", s(s, "classId"), "name", s(s, "name"), "icon", s(s, "icon"),
                "shortName", s(s, "shortName"), "position", Json.i(s, "position"), "updatedOn", version);
    }

    /** A textbook as KeyBookResponse; its exercises sum up the chapters' exercises by type. */
    JsonObject keyBook(JsonObject b) {
        JsonObject subject = subjectOfBook(s(b, "id"));
        Map<String, int[]> byType = new LinkedHashMap<>();
        Map<String, Boolean> multi = new LinkedHashMap<>();
        for (JsonObject ch : childrenOf(chapters, "bookId", s(b, "id")))
            for (JsonObject ex : objs(ch, "exercises")) {
                byType.computeIfAbsent(s(ex, "type"), k -> new int[1])[0] += strs(ex, "questions").size();
                multi.put(s(ex, "type"), ex.get("multiQuestionView").getAsBoolean());
            }
        List<JsonObject> exercises = new ArrayList<>();
        byType.forEach((type, n) -> exercises.add(o("id", s(b, "id") + "-" + type, "name", type, "type", type,
                "totalPoints", String.valueOf(n[0]), "description", n[0] + " questions in this book",
                "multiQuestionView", multi.get(type))));
        String slug = slug(s(b, "name"));
        return o("id", s(b, "id"), "webId", slug, "classId", s(subject, "classId"), "subjectId", s(subject, "id"),
                "type", s(b, "type", "textbook"), "name", s(b, "name"), "shortName", s(b, "shortName"), "position", Json.i(b, "position"),
                "exercises", exercises, "updatedOn", version, "subject", s(subject, "name"), "slug", slug);
    }

    JsonObject practiceBook(JsonObject pb) {
        JsonObject subject = subjects.get(s(pb, "subjectId"));
        String slug = slug(s(pb, "name"));
        return o("id", s(pb, "id"), "webId", slug, "classId", s(pb, "classId"), "subjectId", s(pb, "subjectId"),
                "type", "practice-test", "name", s(pb, "name"), "shortName", s(pb, "shortName"),
                "position", Json.i(pb, "position"), "updatedOn", version, "subject", s(subject, "name"), "slug", slug);
    }

    JsonObject chapterResponse(JsonObject ch) {
        List<JsonObject> exercises = new ArrayList<>();
        for (JsonObject ex : objs(ch, "exercises")) {
            List<JsonObject> qs = new ArrayList<>();
            for (String q : strs(ex, "questions")) qs.add(o("sNo", String.valueOf(qs.size() + 1), "qid", q));
            exercises.add(o("id", s(ex, "id"), "name", s(ex, "name"), "type", s(ex, "type"),
                    "totalPoints", String.valueOf(qs.size()), "description", s(ex, "description"),
                    "multiQuestionView", ex.get("multiQuestionView").getAsBoolean(), "questions", qs));
        }
        String slug = slug(s(ch, "name"));
        // A module's position counts from 0 (the app shows it plus one); the data file counts from 1.
        return o("id", s(ch, "id"), "name", s(ch, "name"), "webId", slug, "slug", slug,
                "position", Json.i(ch, "position") - 1, "exercises", exercises, "updatedOn", version);
    }

    List<JsonObject> details(JsonObject q) {
        return List.of(o("type", "text", "data", s(q, "text"), "afterChoices", false));
    }

    List<String> choiceIds(JsonObject q) {
        List<String> ids = new ArrayList<>();
        List<String> texts = "true-false".equals(s(q, "type")) ? List.of("True", "False") : strs(q, "choices");
        // The app labels a choice with its id: a, b, c, ...
        for (int i = 0; i < texts.size(); i++) ids.add(String.valueOf((char) ('a' + i)));
        return ids;
    }

    /** The id of the right choice: for true/false questions the "True" or "False" choice. */
    String correctChoice(JsonObject q) {
        List<String> ids = choiceIds(q);
        if ("mcq".equals(s(q, "type"))) return ids.get(Json.i(q, "answer"));
        if ("true-false".equals(s(q, "type"))) return ids.get("True".equals(s(q, "answer")) ? 0 : 1);
        return null;
    }

    JsonObject topic(String qid) {
        JsonObject ch = chapterOfQuestion(qid);
        JsonObject subject = subjectOfBook(s(bookOfChapter(s(ch, "id")), "id"));
        return o("id", s(ch, "id"), "name", s(ch, "name"), "shortName", s(subject, "shortName"));
    }

    JsonObject questionResponse(JsonObject q, boolean related) {
        String qid = s(q, "id"), type = s(q, "type");
        List<JsonObject> choices = new ArrayList<>(), quizChoices = new ArrayList<>();
        List<String> ids = choiceIds(q);
        List<String> texts = "true-false".equals(type) ? List.of("True", "False") : strs(q, "choices");
        for (int i = 0; i < ids.size(); i++) {
            choices.add(o("id", ids.get(i), "aText", texts.get(i)));
            quizChoices.add(o("type", "text", "data", texts.get(i), "id", ids.get(i)));
        }
        List<JsonObject> solutionDetails = new ArrayList<>();
        if ("true-false".equals(type)) solutionDetails.add(o("type", "text", "data", s(q, "answer"), "title", "Answer"));
        else if ("mcq".equals(type))
            // An MCQ's primary solution names the right choice by its id (the app ticks that choice).
            solutionDetails.add(o("type", "text", "data", ids.get(Json.i(q, "answer")), "title", "Correct answer"));
        solutionDetails.add(o("type", "text", "data", s(q, "solution"), "title", "Solution"));
        // A question's image (a file beside the data file) comes as an img part of its solution.
        if (q.has("image")) {
            String url = imageBase + s(q, "image");
            solutionDetails.add(o("type", "img", "data", List.of(o("jpgSrc", url, "webpSrc", url))));
        }
        JsonObject solution = o("id", qid + "-s1", "isPrimary", true, "details", solutionDetails);
        JsonObject chapter = chapterOfQuestion(qid);
        List<String> siblings = new ArrayList<>();
        for (JsonObject ex : objs(chapter, "exercises")) siblings.addAll(strs(ex, "questions"));
        int position = siblings.indexOf(qid);
        List<JsonObject> relatedQs = null;
        if (related) {
            relatedQs = new ArrayList<>();
            for (String other : siblings) {
                if (other.equals(qid) || relatedQs.size() == 3) continue;
                JsonObject oq = questions.get(other);
                relatedQs.add(o("id", other, "type", s(oq, "type"), "slug", slug(s(oq, "text")), "details", details(oq)));
            }
        }
        String correct = correctChoice(q);
        return o("id", qid, "type", type, "updatedOn", version, "slug", slug(s(q, "text")),
                "solutions", List.of(solution), "choices", choices.isEmpty() ? null : choices, "details", details(q),
                "topics", List.of(topic(qid)), "relatedQuestions", relatedQs, "lastModified", version,
                "quizChoices", quizChoices.isEmpty() ? null : quizChoices,
                "quizQuestionType", correct == null ? null : "single-choice",
                "level", position < 2 ? "easy" : position < 4 ? "medium" : "hard", "points", String.valueOf(questionMarks.getOrDefault(qid, 1)),
                "quizAnswer", correct == null ? null : o("type", "id", "data", List.of(correct)));
    }

    JsonObject trending(JsonObject t) {
        String type = s(t, "type"), itemId = s(t, "itemId");
        JsonObject subject;
        String text1, text2;
        switch (type) {
            case "question" -> {
                JsonObject q = need(questions.get(itemId), "question", itemId);
                JsonObject ch = chapterOfQuestion(itemId);
                subject = subjectOfBook(s(ch, "bookId"));
                text1 = s(q, "text");
                text2 = s(ch, "name") + " · " + s(bookOfChapter(s(ch, "id")), "name");
            }
            case "module" -> {
                JsonObject ch = need(chapters.get(itemId), "chapter", itemId);
                subject = subjectOfBook(s(ch, "bookId"));
                int n = 0;
                for (JsonObject ex : objs(ch, "exercises")) n += strs(ex, "questions").size();
                text1 = s(ch, "name");
                text2 = n + " questions · " + s(bookOfChapter(itemId), "name");
            }
            default -> {
                JsonObject b = need(books.get(itemId), "book", itemId);
                subject = subjectOfBook(itemId);
                text1 = s(b, "name");
                text2 = childrenOf(chapters, "bookId", itemId).size() + " chapters";
            }
        }
        String classId = s(t, "classId");
        JsonObject board = gradeBoard.get(classId);
        return o("id", s(t, "id"),
                "subject", o("id", s(subject, "id"), "name", s(subject, "name"), "icon", s(subject, "icon"), "shortName", s(subject, "shortName")),
                "text1", text1, "text2", text2, "type", type, "item", o("type", type, "id", itemId),
                "grade", o("id", classId, "name", s(grades.get(classId), "name"), "board", o("id", s(board, "id"), "name", s(board, "name"))));
    }

    JsonObject practiceTest(JsonObject t) {
        JsonObject pb = practiceBooks.get(testBook.get(s(t, "id")));
        List<JsonObject> sections = new ArrayList<>();
        int marks = 0, count = 0;
        for (JsonObject sec : objs(t, "sections")) {
            List<JsonObject> qs = new ArrayList<>();
            int secMarks = 0;
            for (JsonObject q : objs(sec, "questions")) {
                count++;
                secMarks += Json.i(q, "marks");
                qs.add(o("qh", "Q" + count, "qid", s(q, "qid"), "marks", Json.i(q, "marks")));
            }
            marks += secMarks;
            sections.add(o("id", s(sec, "id"), "name", s(sec, "name"), "subName", s(sec, "subName"),
                    "description", s(sec, "description"), "questions", qs, "maxMarks", secMarks, "totalMarks", secMarks,
                    "maxQuestionCount", qs.size(), "totalQuestionCount", qs.size()));
        }
        String slug = slug(s(pb, "name") + " " + s(t, "name"));
        return o("id", s(t, "id"), "webId", slug, "name", s(t, "name"), "subName", s(t, "subName"),
                "shortName", "T" + (objs(pb, "tests").indexOf(t) + 1), "description", s(t, "description"),
                "level", Json.i(t, "level"), "position", objs(pb, "tests").indexOf(t) + 1,
                "timeAllowed", Json.i(t, "timeAllowed"), "maxMarks", marks, "totalMarks", marks,
                "maxQuestionCount", count, "totalQuestionCount", count, "createdOn", version, "updatedOn", version,
                "slug", slug, "practiceWebId", slug(s(pb, "name")), "sections", sections,
                "lastModified", version, "cacheControl", cacheControl);
    }

    /** Marks a test question is worth, or -1 when the question is not in the test. */
    int marksOf(String testId, String qid) {
        for (JsonObject sec : objs(tests.get(testId), "sections"))
            for (JsonObject q : objs(sec, "questions")) if (qid.equals(s(q, "qid"))) return Json.i(q, "marks");
        return -1;
    }

    JsonObject planDto(JsonObject p, long now) {
        return o("id", s(p, "id"), "type", s(p, "type"), "name", s(p, "name"), "price", s(p, "price"),
                "discountAmount", s(p, "discountAmount"), "position", s(p, "position"),
                "validTill", Json.iso(now + Json.i(p, "validDays") * 86_400_000L), "skus", p.get("skus"));
    }

    boolean couponLive(JsonObject c, long now) {
        return Json.parseIso(s(c, "validTill")) >= now;
    }

    /** The discount a coupon gives on an amount: a fixed amount, else the percent, capped. */
    static long discount(JsonObject c, double amount) {
        double d = Json.d(c, "discountAmount") > 0 ? Json.d(c, "discountAmount") : Math.round(amount * Json.d(c, "discountPercent") / 100);
        long max = (long) Json.d(c, "maxDiscountAmount");
        return max > 0 ? Math.min((long) d, max) : (long) d;
    }

    JsonObject couponDto(JsonObject c, String status) {
        return o("id", s(c, "id"), "type", Json.i(c, "type"), "validTill", s(c, "validTill"),
                "discountPercent", Json.d(c, "discountPercent"), "discountAmount", Json.d(c, "discountAmount"),
                "title", s(c, "title"), "description", s(c, "description"), "eligibilityText", s(c, "eligibilityText"),
                "eligibilityAmount", (long) Json.d(c, "eligibilityAmount"), "maxDiscountAmount", (long) Json.d(c, "maxDiscountAmount"),
                "position", Json.i(c, "position"), "status", status);
    }
}
