// Stand-in for Volley's JsonObjectRequest, GET only: a real HttpURLConnection request whose JSON
// answer, or whose error, reaches its listener on the main thread.
package x1;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONObject;

public class k_2 {
    private final String url;
    private final Consumer<JSONObject> listener;
    private final Consumer<Exception> errorListener;

    public k_2(int method, String url, JSONObject body, Consumer<JSONObject> listener, Consumer<Exception> errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void perform() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                main.post(() -> listener.accept(json));
            }
        } catch (Exception e) {
            main.post(() -> errorListener.accept(e));
        }
    }
}
