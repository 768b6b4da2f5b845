// Stands for the app's backend (replaced here): one request as the replacement server sees it.
package replacement.server;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

record Req(String method, List<String> seg, Map<String, String> query, Map<String, String> headers, JsonObject json) {

    String seg(int i) {
        return i < seg.size() ? seg.get(i) : null;
    }

    boolean is(String m, int length) {
        return method.equals(m) && seg.size() == length;
    }

    /** The Retrofit user: the raw ID token of the Authorization header, without which there is no answer. */
    String token() {
        String t = headers.get("authorization");
        if (t == null || t.isBlank()) throw new ApiError(401, "AUTH_ERROR", "401", "Authorization token missing");
        return t.trim();
    }

    /** The Amplify REST user: the token when one is sent, else a userId in the body or query, else "anonymous". */
    String user() {
        String t = headers.get("authorization");
        if (t != null && !t.isBlank()) return t.trim();
        String id = Json.s(json, "userId");
        if (id == null || id.isBlank()) id = query.get("userId");
        return id == null || id.isBlank() ? "anonymous" : id;
    }

    String need(String name) {
        String v = query.get(name);
        if (v == null || v.isBlank()) throw ApiError.badRequest("query parameter '" + name + "' is required");
        return v;
    }

    JsonObject body() {
        if (json == null) throw ApiError.badRequest("a JSON object body is required");
        return json;
    }

    String field(String name) {
        String v = Json.s(body(), name);
        if (v == null || v.isBlank()) throw ApiError.badRequest("field '" + name + "' is required");
        return v;
    }
}
