// Stand-in for AndroidX Core's ContextCompat.checkSelfPermission, through the framework's own call.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
