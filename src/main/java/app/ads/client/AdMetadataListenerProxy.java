/*
 * Wraps a remote binder under the metadata-listener descriptor; onAdMetadataChanged passes code 1
 * and a() to N0, with no arguments of its own.
 */
package app.ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.ai;

public final class AdMetadataListenerProxy extends ai implements AdMetadataListener {
    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onAdMetadataChanged() {
        N0( 1, a());
    }
}
