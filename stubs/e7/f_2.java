// Stand-in for the User Messaging Platform's UserMessagingPlatform: no consent form is ever needed here.
package e7;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads and shows the form if one is required: none is, so it answers at once with no error. */
    public static void b(Activity activity, FormErrorListener listener) {
        listener.onFormError(null);
    }
}
