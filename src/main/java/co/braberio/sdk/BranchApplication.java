/*
 * Starts BranchManager's Branch setup when the app process creates this Application, before any
 * Activity.
 */
package co.braberio.sdk;

import android.app.Application;

public class BranchApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Branch object initialization
        BranchManager.getInstance().init(this);
    }
}
