// Stand-in for Play In-App Review's ReviewManager: a request gives review info at once, and each
// launched flow is kept in `launched`, for a test to read. No review screen exists here.
package b7;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static final List<b_2> launched = new ArrayList<>();

    public Task<b_2> a() {
        return new Task<>(new b_2(), null);
    }

    public Task<Void> b(Activity activity, b_2 reviewInfo) {
        launched.add(reviewInfo);
        return new Task<>(null, null);
    }
}
