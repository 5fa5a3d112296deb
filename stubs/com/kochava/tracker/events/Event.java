// Stand-in for the Kochava SDK's Event: a name and its data, sent through the Tracker.
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Send records the event in the Tracker's list rather than sending it to Kochava's servers.
 */
public class Event {
    public final String name;
    public final Map<String, Object> data = new LinkedHashMap<>();

    private Event(String name) {
        this.name = name;
    }

    public static Event buildWithEventName(String name) {
        return new Event(name);
    }

    public static Event buildWithEventType(EventType type) {
        return new Event(type.name());
    }

    public Event setPrice(double price) {
        return put("price", price);
    }

    public Event setOrderId(String orderId) {
        return put("order_id", orderId);
    }

    public Event setCurrency(String currency) {
        return put("currency", currency);
    }

    public Event setGooglePlayReceipt(String receiptData, String receiptSignature) {
        put("receipt_data", receiptData);
        return put("receipt_signature", receiptSignature);
    }

    public Event setUri(String uri) {
        return put("uri", uri);
    }

    public Event setCustomStringValue(String key, String value) {
        return put(key, value);
    }

    public void send() {
        Tracker.getInstance().send(this);
    }

    private Event put(String key, Object value) {
        data.put(key, value);
        return this;
    }
}
