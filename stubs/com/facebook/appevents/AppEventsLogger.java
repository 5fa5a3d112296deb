// Stand-in for the Facebook SDK's AppEventsLogger: keeps each logged event (the last Bundle per
// name) and purchase in order, for a test to read, and sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppEventsLogger {
    public static final Map<String, Bundle> events = new LinkedHashMap<>();
    public static final List<String> purchases = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.put(eventName, parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        purchases.add(amount + " " + currency.getCurrencyCode());
    }
}
