// Stands for the app's backend (replaced here): the Retrofit user/* services that need the
// Authorization ID token: user/tests/{id}, user/score, user/profile and the bookmark service.
package replacement.server;

import static replacement.server.Catalog.need;
import static replacement.server.Json.o;
import static replacement.server.Json.objs;
import static replacement.server.Json.s;

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserRoutes {
    private final Catalog c;
    private final ServerState st;

    UserRoutes(Catalog c, ServerState st) {
        this.c = c;
        this.st = st;
    }

    Object handle(Req r) {
        if (!"user".equals(r.seg(0)) || r.seg(1) == null) return null;
        switch (r.seg(1)) {
            case "tests":
                if (!r.is("GET", 3)) return null;
                r.token();
                return c.practiceTest(need(c.tests.get(r.seg(2)), "practice test", r.seg(2)));
            case "score":
                if (r.is("POST", 2)) return postScore(r.token(), r);
                if (r.is("GET", 3)) return score(r.token(), r.seg(2), r.query().get("attempt"));
                if (r.is("GET", 2)) return scores(r.token(), r.query().get("pid"));
                return null;
            case "profile":
                if (r.is("GET", 2)) return profile(r.token());
                if (r.is("POST", 2)) return saveProfile(r.token(), r.body());
                return null;
            case "bookmark":
                if (r.is("POST", 2)) return addBookmark(r.token(), r);
                if (r.is("POST", 3) && "remove".equals(r.seg(2))) return removeBookmark(r.token(), r);
                if (r.is("GET", 2)) return bookmarks(r.token(), r.query().get("contentId"));
                return null;
            default:
                return null;
        }
    }

    // ---- scores ----

    /**
     * Stores one attempt of a test. Each answered question is marked against the question's right
     * choice (or takes the marks the client sent for it); a sparse post with a known attemptId adds
     * to that attempt (without one, to the test's open attempt). A sparse post leaves the attempt open (not yet scored: marksScored -1); the
     * final, non-sparse one completes it.
     */
    private JsonObject postScore(String user, Req r) {
        String testId = r.field("testId");
        need(c.tests.get(testId), "practice test", testId);
        JsonObject body = r.body();
        List<JsonObject> mine = st.listOf(st.scores, user);
        String attemptId = s(body, "attemptId");
        if (attemptId != null && attemptId.isEmpty()) attemptId = null;
        JsonObject record = null;
        // Without an attemptId the post goes to the test's open attempt, if there is one.
        for (JsonObject x : mine)
            if (testId.equals(s(x, "testId")) && (attemptId != null ? attemptId.equals(s(x, "attemptId")) : !x.get("completed").getAsBoolean())) record = x;
        if (attemptId == null && record != null) attemptId = s(record, "attemptId");
        boolean sparse = !body.has("sparse") || body.get("sparse").getAsBoolean();
        JsonObject attempts = record != null && sparse ? record.getAsJsonObject("attempt").deepCopy() : new JsonObject();
        JsonObject posted = Json.obj(body, "attempt");
        if (posted != null) for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            if (c.marksOf(testId, e.getKey()) < 0) throw ApiError.notFound("question in test " + testId, e.getKey());
            attempts.add(e.getKey(), e.getValue().deepCopy());
        }
        double marks = 0;
        int time = 0, answered = 0;
        for (Map.Entry<String, JsonElement> e : attempts.entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            double m = mark(testId, e.getKey(), a);
            marks += m;
            JsonArray spent = a.has("timeSpent") && a.get("timeSpent").isJsonArray() ? a.getAsJsonArray("timeSpent") : new JsonArray();
            for (JsonElement t : spent) time += t.getAsInt();
            if (lastAnswer(a) != null) answered++;
        }
        if (attempts.size() == 0 && body.has("marksScored") && !body.get("marksScored").isJsonNull()) marks = Json.d(body, "marksScored");
        if (body.has("timeSpent") && !body.get("timeSpent").isJsonNull()) time = Json.i(body, "timeSpent");
        long count = mine.stream().filter(x -> testId.equals(s(x, "testId"))).count() + 1;
        if (record == null) {
            record = new JsonObject();
            mine.add(record);
        }
        JsonObject fresh = o("testId", testId, "marksScored", sparse ? -1 : marks, "completed", !sparse, "timeSpent", time, "attemptedQuestionCount", answered,
                "attemptId", attemptId != null ? attemptId : testId + "-attempt-" + count, "attempt", attempts,
                "client", body.has("client") ? body.get("client") : null, "submittedOn", Json.iso(System.currentTimeMillis()));
        for (String k : new ArrayList<>(record.keySet())) record.remove(k);
        for (Map.Entry<String, JsonElement> e : fresh.entrySet()) record.add(e.getKey(), e.getValue());
        return record;
    }

    private static JsonArray lastAnswer(JsonObject attempt) {
        JsonObject value = Json.obj(attempt, "value");
        JsonElement data = value == null ? null : value.get("data");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().isEmpty()) return null;
        JsonElement last = data.getAsJsonArray().get(data.getAsJsonArray().size() - 1);
        // The app sends ["-1"] for a question it showed but that was not answered.
        boolean unanswered = last.isJsonArray() && last.getAsJsonArray().size() == 1
                && last.getAsJsonArray().get(0).isJsonPrimitive() && "-1".equals(last.getAsJsonArray().get(0).getAsString());
        return last.isJsonArray() && !last.getAsJsonArray().isEmpty() && !unanswered ? last.getAsJsonArray() : null;
    }

    /** The marks of one answered question; fills the attempt's result and marksScored when the client left them out. */
    private double mark(String testId, String qid, JsonObject attempt) {
        JsonArray sent = attempt.has("marksScored") && attempt.get("marksScored").isJsonArray() ? attempt.getAsJsonArray("marksScored") : null;
        if (sent != null && !sent.isEmpty()) return sent.get(sent.size() - 1).getAsDouble();
        JsonArray answer = lastAnswer(attempt);
        String right = c.correctChoice(c.questions.get(qid));
        boolean correct = answer != null && right != null && answer.size() == 1 && right.equals(answer.get(0).getAsString());
        int marks = correct ? c.marksOf(testId, qid) : 0;
        if (answer != null) {
            attempt.add("result", Json.arr(List.of(correct ? 1 : 0)));
            attempt.add("marksScored", Json.arr(List.of((double) marks)));
        }
        return marks;
    }

    /**
     * One attempt of a test: by its id, "latest" for the last completed one (a review), or without
     * [attempt] the open one; once the last attempt is completed that is a new, empty one (a retest).
     */
    private JsonObject score(String user, String testId, String attempt) {
        need(c.tests.get(testId), "practice test", testId);
        JsonObject last = null, completed = null, match = null;
        for (JsonObject x : st.scores.getOrDefault(user, List.of()))
            if (testId.equals(s(x, "testId"))) {
                last = x;
                if (x.get("completed").getAsBoolean()) completed = x;
                if (attempt != null && attempt.equals(s(x, "attemptId"))) match = x;
            }
        if (attempt == null && last != null && last.get("completed").getAsBoolean())
            return o("testId", testId, "marksScored", -1, "timeSpent", 0, "attemptedQuestionCount", 0, "attempt", new JsonObject());
        return need(match != null ? match : "latest".equals(attempt) ? completed : last, "score of test", testId);
    }

    private List<JsonObject> scores(String user, String bookId) {
        if (bookId != null) need(c.practiceBooks.get(bookId), "practice book", bookId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.scores.getOrDefault(user, List.of()))
            if (bookId == null || bookId.equals(c.testBook.get(s(x, "testId")))) out.add(x);
        return out;
    }

    // ---- profile ----

    private static final List<String> PROFILE_TEXT = List.of("address", "city", "country", "dob", "email", "gender",
            "lat", "lon", "name", "phNumber", "photoUrl", "pincode", "school", "state");

    /** The stored profile (empty fields for a new user) with the accuracy worked out from the user's scores. */
    private JsonObject profile(String user) {
        JsonObject stored = st.profiles.get(user);
        JsonObject p = new JsonObject();
        for (String k : PROFILE_TEXT) p.addProperty(k, s(stored, k, ""));
        // The phone number is the user's own, from the sign-in.
        String phone = AWSCognitoAuthPlugin.adminGetUsername(user);
        if (phone != null) p.addProperty("phNumber", phone);
        p.add("board", stored != null && stored.has("board") ? stored.get("board") : o("id", "", "name", ""));
        p.add("grade", stored != null && stored.has("grade") ? stored.get("grade") : o("id", "", "name", ""));
        double got = 0, max = 0;
        for (JsonObject x : st.scores.getOrDefault(user, List.of())) {
            if (!x.get("completed").getAsBoolean()) continue;
            got += Json.d(x, "marksScored");
            max += Json.i(c.practiceTest(c.tests.get(s(x, "testId"))), "maxMarks");
        }
        p.addProperty("accuracy", max > 0 ? String.valueOf(Math.round(got * 100 / max)) : "");
        return p;
    }

    private JsonObject saveProfile(String user, JsonObject body) {
        String gradeId = s(Json.obj(body, "grade"), "id");
        JsonObject grade = gradeId == null || gradeId.isEmpty() ? null : need(c.grades.get(gradeId), "class", gradeId);
        JsonObject p = st.profiles.computeIfAbsent(user, k -> new JsonObject());
        for (String k : PROFILE_TEXT) if (body.has(k) && !body.get(k).isJsonNull()) p.add(k, body.get(k));
        if (grade != null) {
            JsonObject board = c.gradeBoard.get(gradeId);
            p.add("grade", o("id", gradeId, "name", s(grade, "name")));
            p.add("board", o("id", s(board, "id"), "name", s(board, "name")));
        }
        return o("errorCode", "OK", "message", "Profile saved");
    }

    // ---- bookmarks ----

    private JsonObject addBookmark(String user, Req r) {
        String qid = r.field("question");
        need(c.questions.get(qid), "question", qid);
        List<JsonObject> mine = st.listOf(st.bookmarks, user);
        for (JsonObject b : mine) if (qid.equals(s(b, "question"))) return b;
        JsonObject ch = c.chapterOfQuestion(qid), book = c.bookOfChapter(s(ch, "id")), subject = c.subjectOfBook(s(book, "id"));
        JsonObject body = r.body();
        JsonObject b = o("id", st.nextId("bm"), "question", qid, "topic", s(body, "topic", s(ch, "id")),
                "subject", s(body, "subject", s(subject, "id")), "keybook", s(body, "keybook", s(book, "id")),
                "module", s(body, "module", s(ch, "id")));
        mine.add(b);
        return b;
    }

    private JsonObject removeBookmark(String user, Req r) {
        String id = s(r.body(), "id", ""), qid = s(r.body(), "question", "");
        List<JsonObject> mine = st.listOf(st.bookmarks, user);
        for (JsonObject b : mine)
            if (id.isEmpty() ? qid.equals(s(b, "question")) : id.equals(s(b, "id"))) {
                mine.remove(b);
                return b;
            }
        throw ApiError.notFound("bookmark", id.isEmpty() ? qid : id);
    }

    private JsonObject bookmarks(String user, String contentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.bookmarks.getOrDefault(user, List.of())) {
            if (contentId != null && !contentId.isEmpty() && !b.entrySet().stream().anyMatch(e -> contentId.equals(e.getValue().getAsString())))
                continue;
            String qid = s(b, "question");
            JsonObject q = c.questions.get(qid), ch = c.chapters.get(s(b, "module")), book = c.books.get(s(b, "keybook")),
                    subject = c.subjects.get(s(b, "subject"));
            out.add(o("id", s(b, "id"), "topic", c.topic(qid),
                    "question", o("id", qid, "type", s(q, "type"), "details", c.details(q), "slug", Catalog.slug(s(q, "text"))),
                    "subject", subject == null ? null : o("id", s(subject, "id"), "name", s(subject, "name"), "shortName", s(subject, "shortName"), "icon", s(subject, "icon")),
                    "keybook", book == null ? null : o("id", s(book, "id"), "name", s(book, "name"), "shortName", s(book, "shortName")),
                    "module", ch == null ? null : o("id", s(ch, "id"), "name", s(ch, "name"), "metaName", s(book, "name"))));
        }
        return o("bookmarks", out);
    }
}
