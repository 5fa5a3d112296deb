// Stand-in for the User Messaging Platform's ConsentInformation: an update always succeeds, and
// ads may be requested once it has.
package e7;

import android.app.Activity;

public class c_2 {
    private boolean updated = false;

    public void a(Activity activity, d_2 params, Runnable onUpdated, FormErrorListener onFailed) {
        updated = true;
        onUpdated.run();
    }

    public boolean b() {
        return updated;
    }
}
