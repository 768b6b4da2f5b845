// Stands for the app's backend (replaced here): the plan and payment service (Retrofit, Authorization
// ID token): user/cart, user/plan/{planId}, user/payment/init, user/payment/verify, user/freetrial,
// user/coupon/validate, user/referral/validate.
package replacement.server;

import static replacement.server.Catalog.need;
import static replacement.server.Json.o;
import static replacement.server.Json.s;
import static replacement.server.Json.strs;

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PlanRoutes {
    private final Catalog c;
    private final ServerState st;
    private final byte[] secret;

    PlanRoutes(Catalog c, ServerState st, byte[] secret) {
        this.c = c;
        this.st = st;
        this.secret = secret;
    }

    Object handle(Req r) {
        if (!"user".equals(r.seg(0)) || r.seg(1) == null) return null;
        String path = String.join("/", r.seg().subList(1, r.seg().size()));
        long now = System.currentTimeMillis();
        if (r.is("GET", 3) && "plan".equals(r.seg(1))) return currentPlan(r.token(), r.seg(2), now);
        if (!r.method().equals("POST")) return null;
        return switch (path) {
            case "cart" -> cart(r.token(), r, now);
            case "payment/init" -> initPayment(r.token(), r, now);
            case "payment/verify" -> verify(r.token(), r, now);
            case "freetrial" -> freeTrial(r.token(), now);
            case "coupon/validate" -> o("coupon", validate(c.coupons.get(r.field("coupon").toUpperCase()), r.field("coupon"), amount(r), now));
            case "referral/validate" -> o("referral", validate(referral(r.field("referralCode")), r.field("referralCode"), amount(r), now));
            default -> null;
        };
    }

    /** The public user id that goes with a token (the token itself stays private). */
    static String userId(String token) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            return "u-" + HexFormat.of().formatHex(h, 0, 6);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String sign(String orderId, String paymentId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long amount(Req r) {
        if (!r.body().has("amount") || r.body().get("amount").isJsonNull()) throw ApiError.badRequest("field 'amount' is required");
        return r.body().get("amount").getAsLong();
    }

    private JsonObject plan(String id) {
        return need(c.plans.get(id), "plan", id);
    }

    /**
     * Tells the user pool which plans the user holds, as the backend does after a purchase or a
     * free trial: "custom:plans" is Base64 JSON of each plan's name (the free trial's "p-1-0") and
     * its validity, which the app reads when it refreshes the user's attributes.
     */
    private void publishPlans(String user) {
        JsonObject plans = new JsonObject();
        if (st.freeTrials.containsKey(user)) plans.addProperty("p-1-0", st.freeTrials.get(user));
        JsonObject item = st.userPlans.get(user);
        if (item != null && !"free-trial".equals(s(item, "value")))
            plans.addProperty(s(plan(s(item, "value")), "name"), s(Json.obj(item, "properties"), "validTill"));
        AWSCognitoAuthPlugin.adminUpdateUserAttribute(user, "custom:plans",
                Base64.getEncoder().encodeToString(plans.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** What the user holds now: a plan bought or the free trial, while still valid. */
    private JsonObject held(String user, long now) {
        JsonObject item = st.userPlans.get(user);
        if (item == null) return null;
        return Json.parseIso(s(Json.obj(item, "properties"), "validTill")) >= now ? item : null;
    }

    private JsonObject cart(String user, Req r, long now) {
        Map<String, JsonObject> cart = st.carts.computeIfAbsent(user, k -> new LinkedHashMap<>());
        for (JsonObject item : Json.objs(r.body(), "items")) {
            String planId = s(item, "value");
            plan(planId);
            if (item.has("remove") && item.get("remove").getAsBoolean()) cart.remove(planId);
            else cart.put(planId, item);
        }
        long total = 0;
        for (String planId : cart.keySet()) total += (long) (Json.d(plan(planId), "price") - Json.d(plan(planId), "discountAmount"));
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject cp : c.coupons.values())
            if (c.couponLive(cp, now)) coupons.add(c.couponDto(cp, total >= Json.d(cp, "eligibilityAmount") ? "valid" : "ineligible"));
        coupons.sort(Comparator.comparingInt(x -> Json.i(x, "position")));
        return o("applicableCoupons", coupons);
    }

    private JsonObject currentPlan(String user, String planId, long now) {
        boolean known = c.plans.containsKey(planId) || c.plans.values().stream().anyMatch(p -> planId.equals(s(p, "type")));
        if (!known) throw ApiError.notFound("plan", planId);
        JsonObject item = held(user, now);
        return o("userPlan", item, "lastModified", item == null ? null : s(item, "since"));
    }

    private JsonObject referral(String code) {
        JsonObject ref = c.referrals.get(code.toUpperCase());
        if (ref == null) return null;
        return o("id", s(ref, "code"), "type", 3, "validTill", s(ref, "validTill"), "discountPercent", Json.d(ref, "discountPercent"),
                "discountAmount", Json.d(ref, "discountAmount"), "title", "Referred by " + s(ref, "owner"),
                "description", "Referral discount", "eligibilityText", "On any plan", "eligibilityAmount", (long) Json.d(ref, "eligibilityAmount"),
                "maxDiscountAmount", (long) Json.d(ref, "discountAmount"), "position", 0);
    }

    /** valid, ineligible (amount below the coupon's minimum), expired (past its validTill) or invalid (unknown). */
    private JsonObject validate(JsonObject coupon, String code, long amount, long now) {
        if (coupon == null)
            return o("id", code, "type", 0, "validTill", "", "discountPercent", 0.0, "discountAmount", 0.0, "title", code,
                    "description", "No such code", "eligibilityText", "", "eligibilityAmount", 0L, "maxDiscountAmount", 0L,
                    "position", 0, "status", "invalid");
        String status = !c.couponLive(coupon, now) ? "expired" : amount < Json.d(coupon, "eligibilityAmount") ? "ineligible" : "valid";
        return c.couponDto(coupon, status);
    }

    /**
     * The order amount is the plan price less the plan's discount, less what the user's current plan
     * paid (an upgrade), less each coupon's discount on that remainder; the client must send the same.
     */
    private JsonObject initPayment(String user, Req r, long now) {
        String planId = r.field("planId");
        JsonObject plan = c.plans.get(planId);
        if (plan == null) throw new ApiError(404, "PAYMENT_ERROR", "3001", "Plan not found: " + planId);
        JsonObject current = held(user, now);
        if (current != null && planId.equals(s(current, "value")))
            throw new ApiError(409, "PAYMENT_ERROR", "3001", "Plan already active on this account: " + planId);
        double remaining = Json.d(plan, "price") - Json.d(plan, "discountAmount") - (current == null ? 0 : Json.d(current, "amountPayable"));
        long expected = (long) remaining;
        List<String> codes = strs(r.body(), "coupons");
        List<JsonObject> discounts = new ArrayList<>(List.of(o("type", 1, "amount", (long) Json.d(plan, "discountAmount"))));
        for (String code : codes) {
            JsonObject cp = c.coupons.containsKey(code) ? c.coupons.get(code) : referral(code);
            if (cp == null || !c.couponLive(cp, now) || remaining < Json.d(cp, "eligibilityAmount"))
                throw new ApiError(409, "PAYMENT_ERROR", "3002", "Coupon cannot be applied: " + code);
            long off = Catalog.discount(cp, remaining);
            discounts.add(o("type", c.coupons.containsKey(code) ? 2 : 3, "amount", off, "discountCode", code));
            expected -= off;
        }
        expected = Math.max(0, expected);
        long sent = amount(r);
        if (sent != expected) throw new ApiError(409, "PAYMENT_ERROR", "3002", "Amount " + sent + " does not match " + expected);
        String orderId = "order_" + st.nextId(planId).replace("plan-", "");
        st.payments.put(orderId, o("orderId", orderId, "userId", userId(user), "user", user, "planId", planId, "amount", expected,
                "coupons", codes, "discounts", discounts, "status", "created", "createdOn", Json.iso(now)));
        return o("orderId", orderId, "userId", userId(user), "amount", (double) expected);
    }

    /** success only for an order of this user whose signature is HMAC-SHA256("orderId|paymentId") with the server's secret. */
    private JsonObject verify(String user, Req r, long now) {
        String orderId = s(r.body(), "orderId", ""), paymentId = s(r.body(), "paymentId", ""), sig = s(r.body(), "sig", "");
        JsonObject order = st.payments.get(orderId);
        boolean ok = order != null && user.equals(s(order, "user")) && !paymentId.isEmpty()
                && MessageDigest.isEqual(sign(orderId, paymentId).getBytes(StandardCharsets.UTF_8), sig.getBytes(StandardCharsets.UTF_8));
        if (order != null && user.equals(s(order, "user")) && !"paid".equals(s(order, "status"))) {
            order.addProperty("status", ok ? "paid" : "failed");
            order.addProperty("paymentId", paymentId);
            if (ok) {
                JsonObject plan = plan(s(order, "planId"));
                JsonObject before = held(user, now);
                JsonObject dto = c.planDto(plan, now);
                st.userPlans.put(user, o("value", s(plan, "id"),
                        "properties", o("validTill", s(dto, "validTill"), "upgrade", before == null ? null : s(before, "value"), "plan", dto),
                        "markedPrice", (long) Json.d(plan, "price"), "amountPayable", (long) Json.d(order, "amount"),
                        "discount", order.get("discounts"), "type", 1, "since", Json.iso(now)));
                publishPlans(user);
            }
        }
        ok |= order != null && user.equals(s(order, "user")) && "paid".equals(s(order, "status"));
        return o("status", ok ? "success" : "failed", "retryAfter", 5L);
    }

    private JsonObject freeTrial(String user, long now) {
        if (st.freeTrials.containsKey(user))
            throw new ApiError(409, "FREE_TRIAL_USED", "3003", "The free trial was already taken, valid till " + st.freeTrials.get(user));
        String validTill = Json.iso(now + Json.i(c.root, "freeTrialDays") * 86_400_000L);
        st.freeTrials.put(user, validTill);
        if (held(user, now) == null)
            st.userPlans.put(user, o("value", "free-trial", "properties", o("validTill", validTill), "markedPrice", 0L,
                    "amountPayable", 0L, "discount", List.of(), "type", 1, "since", Json.iso(now)));
        publishPlans(user);
        return o("freeTrialValidity", validTill);
    }
}
