// Stand-in for the Branch SDK's Branch class, without Branch's servers. It keeps its key and the
// purchases it logs, for a test to read. A session reads its link data from the launch Uri: when
// the Uri has query parameters it refers a universal object whose metadata holds them (and link
// properties whose channel is the "channel" parameter); otherwise it refers none. Before the key
// is set, a session ends in an error.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Branch {
    public static String branchKey = null;
    public static final List<Purchase> purchases = new ArrayList<>();

    private static final Branch instance = new Branch();

    /** Logging, test mode and the delayed start are switches that change nothing here. */
    public static void u() {
    }

    public static void x(boolean enabled) {
    }

    public static void k(boolean enabled) {
    }

    public static Branch getAutoInstance(Context context, String key) {
        branchKey = key;
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public void logEventWithPurchase(Context context, Purchase purchase) {
        purchases.add(purchase);
    }

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject referringObject, LinkProperties linkProperties, BranchError error);
    }

    /** A session builder; init() starts the session and reInit() starts it again. */
    public static class InitSessionBuilder {
        private BranchUniversalReferralInitListener listener;
        private Uri data;

        public InitSessionBuilder withDelay(int delay) {
            return this;
        }

        public InitSessionBuilder withCallback(BranchUniversalReferralInitListener listener) {
            this.listener = listener;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            new Handler(Looper.getMainLooper()).post(this::finish);
        }

        public void reInit() {
            init();
        }

        private void finish() {
            if (branchKey == null) {
                listener.onInitFinished(null, null, new BranchError("Branch is not initialized"));
            } else if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
                listener.onInitFinished(null, null, null);
            } else {
                HashMap<String, String> params = new HashMap<>();
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
                BranchUniversalObject object = new BranchUniversalObject(data.getLastPathSegment(), data.toString(), new JSONObject(params));
                listener.onInitFinished(object, new LinkProperties(params.get("channel"), params), null);
            }
        }
    }
}
