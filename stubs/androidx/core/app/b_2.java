// Stand-in for AndroidX Core's ActivityCompat.requestPermissions, through the framework's own call.
package androidx.core.app;

import android.app.Activity;

public class b_2 {
    public static void s(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
