// Stand-in for the Branch SDK's BranchEvent: a logged event is kept in `logged`, for a test to
// read, and sent nowhere.
package hc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    public static final List<d_2> logged = Collections.synchronizedList(new ArrayList<>());

    public final String name;
    public final Map<String, String> customData = new HashMap<>();
    public String alias;
    public f_2 currency;
    public a_2 adType;
    public double revenue;

    public d_2(String name) {
        this.name = name;
    }

    public d_2(b_2 standardEvent) {
        this(standardEvent.name());
    }

    public d_2 b(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public d_2 i(String alias) {
        this.alias = alias;
        return this;
    }

    public d_2 h(f_2 currency) {
        this.currency = currency;
        return this;
    }

    public d_2 g(a_2 adType) {
        this.adType = adType;
        return this;
    }

    public d_2 k(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public void e(Context context) {
        logged.add(this);
    }
}
