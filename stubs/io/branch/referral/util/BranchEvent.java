// Stand-in for the Branch SDK's BranchEvent: a logged event is kept in `logged`, for a test to
// read, and sent nowhere.
package io.branch.referral.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchEvent {
    public static final List<BranchEvent> logged = Collections.synchronizedList(new ArrayList<>());

    public final String name;
    public final Map<String, String> customData = new HashMap<>();
    public String alias;
    public CurrencyType currency;
    public AdType adType;
    public double revenue;

    public BranchEvent(String name) {
        this.name = name;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT standardEvent) {
        this(standardEvent.name());
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public BranchEvent setCustomerEventAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public BranchEvent setCurrency(CurrencyType currency) {
        this.currency = currency;
        return this;
    }

    public BranchEvent setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public BranchEvent setRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    /**
     * Ignores the context, which the SDK needs to send the event.
     */
    public void logEvent(Context context) {
        logged.add(this);
    }
}
