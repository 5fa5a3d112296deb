// Stand-in for the Branch SDK's Branch class, without Branch's servers. It keeps its key and the
// purchases it logs, for a test to read. A session reads its link data from the launch Uri: when
// the Uri has query parameters it refers a universal object whose metadata holds them (and link
// properties whose channel is the "channel" parameter); otherwise it refers none. Before the key
// is set, a session ends in an error.
package fc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class h_2 {
    public static String branchKey = null;
    public static final List<Purchase> purchases = new ArrayList<>();

    private static final h_2 instance = new h_2();

    /** Logging, test mode and the delayed start are switches that change nothing here. */
    public static void u() {
    }

    public static void x(boolean enabled) {
    }

    public static void k(boolean enabled) {
    }

    public static h_2 E(Context context, String key) {
        branchKey = key;
        return instance;
    }

    public static h_2 L() {
        return instance;
    }

    public static h_3 m0(Activity activity) {
        return new h_3();
    }

    public void g0(Context context, Purchase purchase) {
        purchases.add(purchase);
    }

    public interface f_2 {
        void onInitFinished(dc.a_2 referringObject, hc.h_2 linkProperties, k_2 error);
    }

    /** A session builder; b() starts the session and d() starts it again. */
    public static class h_3 {
        private f_2 listener;
        private Uri data;

        public h_3 g(int delay) {
            return this;
        }

        public h_3 e(f_2 listener) {
            this.listener = listener;
            return this;
        }

        public h_3 f(Uri data) {
            this.data = data;
            return this;
        }

        public void b() {
            new Handler(Looper.getMainLooper()).post(this::finish);
        }

        public void d() {
            b();
        }

        private void finish() {
            if (branchKey == null) {
                listener.onInitFinished(null, null, new k_2("Branch is not initialized"));
            } else if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
                listener.onInitFinished(null, null, null);
            } else {
                HashMap<String, String> params = new HashMap<>();
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
                dc.a_2 object = new dc.a_2(data.getLastPathSegment(), data.toString(), new JSONObject(params));
                listener.onInitFinished(object, new hc.h_2(params.get("channel"), params), null);
            }
        }
    }
}
