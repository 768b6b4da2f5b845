// Stands for the app's backend (replaced here): what users have posted, kept in memory per user
// (the key is the Retrofit ID token, or the userId / "anonymous" on the Amplify REST side).
package replacement.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Read access for tests; the server changes it only while holding the instance's lock. */
public final class ServerState {
    public final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> scores = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> bookmarks = new LinkedHashMap<>();
    /** user → liked targets: "question:<questionId>" or "answer:<questionId>:<answerId>". */
    public final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /** user → plan id → cart item as posted. */
    public final Map<String, Map<String, JsonObject>> carts = new LinkedHashMap<>();
    /** order id → order {orderId, userId, planId, amount, coupons, status, paymentId}. */
    public final Map<String, JsonObject> payments = new LinkedHashMap<>();
    /** user → the plan line item the user holds (a verified payment or the free trial). */
    public final Map<String, JsonObject> userPlans = new LinkedHashMap<>();
    /** user → free-trial validity (ISO date); a user gets one trial. */
    public final Map<String, String> freeTrials = new LinkedHashMap<>();
    public final List<JsonObject> onboardings = new ArrayList<>();
    public final List<JsonObject> uservoice = new ArrayList<>();
    public final List<JsonObject> bugReports = new ArrayList<>();
    public final Set<String> joined = new LinkedHashSet<>();

    int sequence;

    String nextId(String prefix) {
        return prefix + "-" + (++sequence);
    }

    <T> List<T> listOf(Map<String, List<T>> map, String user) {
        return map.computeIfAbsent(user, k -> new ArrayList<>());
    }

    int likeCount(String target) {
        int n = 0;
        for (Set<String> s : likes.values()) if (s.contains(target)) n++;
        return n;
    }
}
