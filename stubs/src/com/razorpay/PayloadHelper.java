/*
 * Stand-in for the Razorpay checkout SDK (com.razorpay:checkout; billing, not rebuilt) that answers
 * unpaid. Builds the checkout options JSON from what the app sets. Only the members that the app calls are here.
 */
package com.razorpay;

import org.json.JSONException;
import org.json.JSONObject;

/** Checkout options: currency, amount (smallest unit), order id, merchant look and buyer prefill. */
public class PayloadHelper {

    private final JSONObject json = new JSONObject();

    public PayloadHelper(String currency, int amount, String orderId) {
        setCurrency(currency);
        setAmount(amount);
        setOrderId(orderId);
    }

    public void setCurrency(String currency) {
        put(json, "currency", currency);
    }

    public void setAmount(int amount) {
        put(json, "amount", amount);
    }

    public void setOrderId(String orderId) {
        put(json, "order_id", orderId);
    }

    public void setName(String name) {
        put(json, "name", name);
    }

    public void setImage(String image) {
        put(json, "image", image);
    }

    public void setColor(String color) {
        put(section("theme"), "color", color);
    }

    public void setPrefillName(String name) {
        put(section("prefill"), "name", name);
    }

    public void setPrefillContact(String contact) {
        put(section("prefill"), "contact", contact);
    }

    public JSONObject getJson() {
        return json;
    }

    private JSONObject section(String key) {
        JSONObject inner = json.optJSONObject(key);
        if (inner == null) {
            inner = new JSONObject();
            put(json, key, inner);
        }
        return inner;
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
