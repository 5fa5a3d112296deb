// Stand-in for Volley's RequestQueue: each added request runs on a background thread.
package w1;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import x1.k_2;

public class o_2 {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void a(k_2 request) {
        executor.execute(request::perform);
    }
}
