// Stands for the app's backend (replaced here): the Amplify REST side, learning/* (catalogue reads,
// onboarding, terms, join) and user/tests?pid, user/like/*, user/uservoice, user/bugreport.
package replacement.server;

import static replacement.server.Catalog.need;
import static replacement.server.Json.o;
import static replacement.server.Json.objs;
import static replacement.server.Json.s;
import static replacement.server.Json.strs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class LearningRoutes {
    static final int PAGE_SIZE = 10;
    private final Catalog c;
    private final ServerState st;

    LearningRoutes(Catalog c, ServerState st) {
        this.c = c;
        this.st = st;
    }

    Object handle(Req r) {
        String area = r.seg(0), what = r.seg(1);
        if ("user".equals(area)) return user(r, what);
        if (!"learning".equals(area) || what == null) return null;
        switch (what) {
            case "onboard":
                if (r.is("GET", 2)) return boards();
                if (r.is("POST", 2)) return onboard(r);
                return null;
            case "study":
                if (!r.is("GET", 2)) return null;
                String classId = gradeOf(r.need("classId"));
                List<JsonObject> subjects = new ArrayList<>(), books = new ArrayList<>();
                for (JsonObject sub : c.subjectsOf(classId)) {
                    subjects.add(c.subjectResponse(sub));
                    for (JsonObject b : c.childrenOf(c.books, "subjectId", s(sub, "id"))) books.add(c.keyBook(b));
                }
                return o("subjects", subjects, "keybooks", books);
            case "trending":
                if (!r.is("GET", 2)) return null;
                String cls = gradeOf(r.need("classId"));
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject t : c.childrenOf(c.trending, "classId", cls)) items.add(c.trending(t));
                return items;
            case "modules":
                if (r.is("GET", 3)) return c.chapterResponse(need(c.chapters.get(r.seg(2)), "chapter", r.seg(2)));
                if (!r.is("GET", 2)) return null;
                String bookId = r.need("collectionId");
                need(c.books.get(bookId), "book", bookId);
                List<JsonObject> modules = new ArrayList<>();
                for (JsonObject ch : c.childrenOf(c.chapters, "bookId", bookId)) modules.add(c.chapterResponse(ch));
                return o("lastModified", c.version, "cacheControl", c.cacheControl, "modules", modules);
            case "questions":
                return questions(r);
            case "studylists":
                if (r.is("GET", 3)) return studyPage(r);
                if (!r.is("GET", 2)) return null;
                List<JsonObject> lists = new ArrayList<>();
                for (JsonObject sl : c.childrenOf(c.studyLists, "classId", gradeOf(r.need("classId"))))
                    lists.add(o("id", s(sl, "id"), "title", s(sl, "title"), "webTitle", s(sl, "webTitle"),
                            "description", s(sl, "description"), "position", Json.i(sl, "position")));
                return o("studylists", lists, "lastModified", c.version, "cacheControl", c.cacheControl);
            case "practice":
                if (r.is("GET", 3)) return c.practiceBook(need(c.practiceBooks.get(r.seg(2)), "practice book", r.seg(2)));
                if (!r.is("GET", 2)) return null;
                List<JsonObject> pbs = new ArrayList<>();
                for (JsonObject pb : c.childrenOf(c.practiceBooks, "classId", gradeOf(r.need("classId")))) pbs.add(c.practiceBook(pb));
                return o("practiceBooks", pbs, "lastModified", c.version, "cacheControl", c.cacheControl);
            case "plans":
                if (r.is("GET", 2)) return plans(null);
                if (r.is("GET", 3)) return plans(r.seg(2));
                return null;
            case "tos":
                if (!r.is("GET", 2)) return null;
                JsonObject terms = Json.obj(c.root, "terms");
                return o("pp", s(terms, "pp"), "tos", s(terms, "tos"), "last_modified", c.version,
                        "cache_control", String.valueOf(c.cacheControl));
            case "join":
                if (!r.is("GET", 2)) return null;
                boolean first = st.joined.add(r.user());
                return o("joined", true, "firstTime", first, "members", st.joined.size());
            default:
                return null;
        }
    }

    private String gradeOf(String classId) {
        need(c.grades.get(classId), "class", classId);
        return classId;
    }

    private List<JsonObject> boards() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : objs(c.root, "boards")) {
            List<JsonObject> grades = new ArrayList<>();
            for (JsonObject g : objs(b, "grades")) grades.add(o("id", s(g, "id"), "name", s(g, "name"), "position", Json.i(g, "position")));
            grades.sort(Comparator.comparingInt(g -> Json.i(g, "position")));
            out.add(o("id", s(b, "id"), "name", s(b, "name"), "position", Json.i(b, "position"), "grades", grades));
        }
        out.sort(Comparator.comparingInt(b -> Json.i(b, "position")));
        return out;
    }

    private JsonObject onboard(Req r) {
        String classId = gradeOf(r.field("classId"));
        JsonObject board = c.gradeBoard.get(classId);
        JsonObject entry = o("userId", r.field("userId"), "deviceID", s(r.body(), "deviceID", ""), "classId", classId,
                "boardId", s(board, "id"), "receivedOn", Json.iso(System.currentTimeMillis()));
        st.onboardings.add(entry);
        return entry;
    }

    private Object questions(Req r) {
        if (r.is("GET", 2)) {
            List<JsonObject> out = new ArrayList<>();
            for (String id : new LinkedHashSet<>(List.of(r.need("ids").split(",")))) {
                JsonObject q = c.questions.get(id.trim());
                if (q != null) out.add(c.questionResponse(q, false));
            }
            return out;
        }
        if (r.seg().size() < 3 || !r.method().equals("GET")) return null;
        String qid = r.seg(2);
        JsonObject q = need(c.questions.get(qid), "question", qid);
        if (r.seg().size() == 3) return c.questionResponse(q, "true".equalsIgnoreCase(r.query().get("relatedQuestions")));
        if (r.seg().size() != 4 || !"traits".equals(r.seg(3))) return null;
        String user = r.user();
        java.util.Set<String> mine = st.likes.getOrDefault(user, java.util.Set.of());
        String bookmark = null;
        for (JsonObject b : st.bookmarks.getOrDefault(user, List.of())) if (qid.equals(s(b, "question"))) bookmark = s(b, "id");
        List<JsonObject> traits = new ArrayList<>();
        String qKey = "question:" + qid, aKey = "answer:" + qid + ":" + qid + "-s1";
        traits.add(o("id", qid, "likes", String.valueOf(st.likeCount(qKey)), "liked", mine.contains(qKey), "bookmark", bookmark));
        traits.add(o("id", qid + "-s1", "likes", String.valueOf(st.likeCount(aKey)), "liked", mine.contains(aKey)));
        return traits;
    }

    private JsonObject studyPage(Req r) {
        JsonObject sl = need(c.studyLists.get(r.seg(2)), "study list", r.seg(2));
        int page;
        try {
            page = Integer.parseInt(r.query().getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("page must be a number");
        }
        if (page < 1) throw ApiError.badRequest("page starts at 1");
        List<String> ids = strs(sl, "questions");
        List<JsonObject> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(ids.size(), page * PAGE_SIZE); i++) {
            JsonObject q = c.questions.get(ids.get(i));
            items.add(o("id", s(q, "id"), "type", s(q, "type"), "likes", (long) st.likeCount("question:" + s(q, "id")),
                    "slug", Catalog.slug(s(q, "text")), "slItemType", "question", "topic", c.topic(s(q, "id")), "details", c.details(q)));
        }
        return o("id", s(sl, "id"), "title", s(sl, "title"), "webTitle", s(sl, "webTitle"), "description", s(sl, "description"),
                "totalCount", ids.size(), "page", page, "items", items);
    }

    /** All plans, or those for one class (its id or its number, e.g. "10"), one plan id, or one plan type. */
    private JsonObject plans(String filter) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.plans.values()) {
            boolean match = filter == null || filter.equals(s(p, "id")) || filter.equals(s(p, "type"));
            for (JsonObject sku : objs(p, "skus"))
                for (String cls : strs(sku, "data")) match |= filter != null && (cls.equals(filter) || cls.endsWith("-" + filter));
            if (match) out.add(c.planDto(p, now));
        }
        if (out.isEmpty()) throw ApiError.notFound("plans", filter);
        return o("plans", out, "lastModified", c.version, "cacheControl", c.cacheControl,
                "freeTrialExpireDays", Json.i(c.root, "freeTrialDays"));
    }

    private Object user(Req r, String what) {
        if ("tests".equals(what) && r.is("GET", 2)) {
            String bookId = r.need("pid");
            JsonObject pb = need(c.practiceBooks.get(bookId), "practice book", bookId);
            List<JsonObject> tests = new ArrayList<>();
            for (JsonObject t : objs(pb, "tests")) tests.add(c.practiceTest(t));
            return o("tests", tests, "lastModified", c.version, "cacheControl", c.cacheControl);
        }
        if (!r.method().equals("POST")) return null;
        if ("like".equals(what) && r.seg().size() == 3 && List.of("add", "remove").contains(r.seg(2))) return like(r, "add".equals(r.seg(2)));
        if ("uservoice".equals(what) && r.seg().size() == 2) return feedback(r, st.uservoice, "uv", "userVoiceId");
        if ("bugreport".equals(what) && r.seg().size() == 2) return feedback(r, st.bugReports, "bug", "id");
        return null;
    }

    private JsonObject like(Req r, boolean add) {
        String qid = r.field("question"), type = r.field("type");
        need(c.questions.get(qid), "question", qid);
        String target;
        if ("LikeQuestion".equals(type)) target = "question:" + qid;
        else if ("LikeAnswer".equals(type)) {
            String answer = s(r.body(), "answer", "");
            if (answer.isEmpty()) answer = qid + "-s1";
            if (!answer.equals(qid + "-s1")) throw ApiError.notFound("answer", answer);
            target = "answer:" + qid + ":" + answer;
        } else throw ApiError.badRequest("type must be LikeQuestion or LikeAnswer");
        java.util.Set<String> mine = st.likes.computeIfAbsent(r.user(), k -> new LinkedHashSet<>());
        if (add) mine.add(target);
        else mine.remove(target);
        return o("id", target.substring(target.lastIndexOf(':') + 1), "likes", String.valueOf(st.likeCount(target)), "liked", add);
    }

    private JsonObject feedback(Req r, List<JsonObject> into, String prefix, String idName) {
        JsonObject body = r.body();
        if (body.size() == 0) throw ApiError.badRequest("empty feedback");
        JsonObject entry = o("id", st.nextId(prefix), "user", r.user(), "receivedOn", Json.iso(System.currentTimeMillis()));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!entry.has(e.getKey())) entry.add(e.getKey(), e.getValue());
        into.add(entry);
        return o(idName, s(entry, "id"));
    }
}
